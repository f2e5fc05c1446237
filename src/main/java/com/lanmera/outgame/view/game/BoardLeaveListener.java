/*
 * Notified when the player leaves the current board, after the config is cleared.
 */
package com.lanmera.outgame.view.game;

public interface BoardLeaveListener {
	void onLeave();
}
