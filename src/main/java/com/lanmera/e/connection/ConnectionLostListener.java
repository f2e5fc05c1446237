/*
 * Callback that FriendsModule calls with the reason text taken from a "connectionLost" event.
 */
package com.lanmera.e.connection;

import com.lanmera.e.listeners.Listener;

/**
 * Connection Lost Listener
 */

public interface ConnectionLostListener extends Listener {
    void onConnectionLost(String reason);
}
