package com.lanmera.core.player;

import com.lanmera.protocol.game.UserProfile;

/**
 * The top player of a bet list (e.items.DynamicDetailListener, which the service calls), as the
 * bet list receives it.
 */
public interface DynamicDetailListener extends com.lanmera.e.items.DynamicDetailListener {

    void onTopPlayerChanged(UserProfile player);

    @Override
    default void onData(UserProfile player) {
        onTopPlayerChanged(player);
    }
}
