package com.lanmera.core.game;

import com.lanmera.protocol.game.UserProfile;

/**
 * The lobby's top player of a game (e.items.DynamicDetailListener, which the service calls), as
 * the group list receives it.
 */
public interface DynamicDetailListener extends com.lanmera.e.items.DynamicDetailListener {

    void onErrorReceived(UserProfile profile);

    @Override
    default void onData(UserProfile profile) {
        onErrorReceived(profile);
    }
}
