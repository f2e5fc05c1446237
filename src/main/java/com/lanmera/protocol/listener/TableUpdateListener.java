/*
 * Receives a TableUpdate carrying pc, p and the parsed item rows.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.TableUpdate;

public interface TableUpdateListener extends Listener {
    void onTableUpdate(TableUpdate event);
}
