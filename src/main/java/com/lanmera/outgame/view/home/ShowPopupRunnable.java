/*
 * Shows a PopupDialog over the game activity when the feedback button is touched.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.dialog.PopupDialog;

class ShowPopupRunnable implements Runnable {
	final HomeFragment fragment;
	
	ShowPopupRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		PopupDialog phoneUpdate = new PopupDialog(
				fragment.getGameActivity());
		phoneUpdate.show();
	}
}
