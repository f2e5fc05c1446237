package com.lanmera.core.game;

import com.lanmera.protocol.game.UserProfile;

/**
 * The top player of a game's groups, as the lobby's service hands on its detail page
 * (e.items.DynamicDetailListener).
 */
public interface DynamicDetailListener extends com.lanmera.e.items.DynamicDetailListener {

	void onErrorReceived(UserProfile profile);

	@Override
	default void onData(UserProfile profile) {
		onErrorReceived(profile);
	}
}
