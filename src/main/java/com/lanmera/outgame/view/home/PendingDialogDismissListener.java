/*
 * Advances the home dialog queue when the forced update dialog is dismissed.
 */
package com.lanmera.outgame.view.home;

import android.content.DialogInterface;

class PendingDialogDismissListener implements DialogInterface.OnDismissListener {
	final HomeDialogManager manager;

	PendingDialogDismissListener(HomeDialogManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.runNext();
	}
	
}
