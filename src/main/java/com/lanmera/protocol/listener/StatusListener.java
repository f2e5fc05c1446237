/*
 * Receives each StatusEvent built from c and i.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.StatusEvent;

public interface StatusListener extends Listener {
    void onStatus(StatusEvent event);
}
