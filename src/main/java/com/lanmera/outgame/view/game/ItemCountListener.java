/*
 * Callback interface whose one method receives the current size, curSize, as an int.
 */
package com.lanmera.outgame.view.game;

public interface ItemCountListener {
	void onCountChanged(int curSize);
	
}
