package com.lanmera.outgame.view.game;

/** A void callback interface */
public interface VoidCallback {
	/**
	 * Signals completion only and carries no result or error.
	 */
	void onDone();
}
