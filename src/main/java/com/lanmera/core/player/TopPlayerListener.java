package com.lanmera.core.player;

import com.lanmera.protocol.game.GameResult;

/**
 * The player's own standing among a game's top players (e.items.ResultListener, which the service
 * calls), as the bet list receives it.
 */
public interface TopPlayerListener extends com.lanmera.e.items.ResultListener {

    void onPlayerUpdate(GameResult result);

    @Override
    default void onResult(GameResult result) {
        onPlayerUpdate(result);
    }
}
