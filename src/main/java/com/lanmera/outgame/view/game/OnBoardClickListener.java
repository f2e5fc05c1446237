package com.lanmera.outgame.view.game;

import com.lanmera.model.StateFlags;

/**
 * The listener for detecting click id this view.
 */
public interface OnBoardClickListener {

	/**
	 * isJoinSpectator = false : join as player;
	 * isJoinSpectator = true : join as spectator;
	 */
	void onBoardClicked(StateFlags board, boolean isJoinSpectator);
}
