/*
 * Caches the row button for a recycled menu view.
 */
package com.lanmera.outgame.view.home;

import android.widget.Button;

class MenuItemHolder {
	public Button button;
	final MenuAdapter adapter;
	
	MenuItemHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}

}
