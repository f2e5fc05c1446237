package com.lanmera.core.player;

import com.lanmera.protocol.game.UserProfile;

/**
 * The top player of a game group, as the lobby's service hands on its detail page
 * (e.items.DynamicDetailListener).
 */
public interface TopPlayerListener extends com.lanmera.e.items.DynamicDetailListener {

	void onTopPlayerChanged(UserProfile player);

	@Override
	default void onData(UserProfile player) {
		onTopPlayerChanged(player);
	}
}
