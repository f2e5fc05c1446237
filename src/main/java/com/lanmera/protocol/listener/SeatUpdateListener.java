/*
 * Receives a SeatUpdate whose seats list may be empty.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.SeatUpdate;

public interface SeatUpdateListener extends Listener {
    void onSeatUpdate(SeatUpdate event);
}
