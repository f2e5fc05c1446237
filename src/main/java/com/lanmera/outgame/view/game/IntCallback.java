package com.lanmera.outgame.view.game;

/** A callback interface receiving an int value */
public interface IntCallback {
	/**
	 * No range is checked here. Callers decide what the value means.
	 */
	void onResult(int value);
}
