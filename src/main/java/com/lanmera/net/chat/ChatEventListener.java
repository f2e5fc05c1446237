package com.lanmera.net.chat;

import com.lanmera.e.connection.ConnectionLostListener;

/**
 * The game screen told of a lost connection, with the reason ("unknown", "idle", "kick", "ban").
 */
public interface ChatEventListener extends ConnectionLostListener {

    void onStatus(String cause);

    @Override
    default void onConnectionLost(String reason) {
        onStatus(reason);
    }
}
