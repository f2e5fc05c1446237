package com.lanmera.net.session;

import com.lanmera.e.connection.ConnectionLostListener;

/**
 * A screen told of a lost connection, with the reason ("unknown", "idle", "kick", "ban").
 */
public interface ScreenListener extends ConnectionLostListener {

    void onDisconnect(String reason);

    @Override
    default void onConnectionLost(String reason) {
        onDisconnect(reason);
    }
}
