/*
 * Handles the buttons of the phone update dialog.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;

class HomeDialogCallback implements DialogActionListener {
	final HomeDialogManager manager;

	HomeDialogCallback(HomeDialogManager manager) {
		this.manager = manager;
	}
	/**
	 * Confirming sets the manager's skip flag so that the coming dismiss does not advance the
	 * queue. The queue then moves on only through the phone update result. Cancelling dismisses
	 * the dialog while the flag is still false, so the queue advances.
	 */
	@Override
	public void onConfirm(GameDialog dialog) {
		manager.skipOnDismiss = true;
	}

	@Override
	public void onCancel(GameDialog dialog) {
		dialog.dismiss();
	}
	
}
