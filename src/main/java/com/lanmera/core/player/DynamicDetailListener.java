package com.lanmera.core.player;

import com.lanmera.protocol.game.GameResult;

/**
 * The player's own result in a game group, as the lobby's service hands it on
 * (e.items.ResultListener).
 */
public interface DynamicDetailListener extends com.lanmera.e.items.ResultListener {

	void onPlayerUpdate(GameResult result);

	@Override
	default void onResult(GameResult result) {
		onPlayerUpdate(result);
	}
}
