/*
 * Receives a TableState; its phase holds pc and its state holds p.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.TableState;

public interface TableStateListener extends Listener {
    void onTableState(TableState event);
}
