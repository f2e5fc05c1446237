/*
 * Receives the MinBetItem of a row touched in MinBetAdapter.
 */
package com.lanmera.outgame.view.game;

public interface OnMinBetSelectedListener {
	void onMinBetSelected(MinBetItem item);
}
