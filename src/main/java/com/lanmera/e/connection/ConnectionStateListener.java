/*
 * Callbacks that RankingModule chooses between on a "connection" event: resumeLogin when success
 * is true, onConnectionTimeout when it is false.
 */
package com.lanmera.e.connection;

import com.lanmera.e.listeners.Listener;

/**
 * Connection State Listener
 */

public interface ConnectionStateListener extends Listener {
    void onConnectionTimeout();

    void resumeLogin();
}
