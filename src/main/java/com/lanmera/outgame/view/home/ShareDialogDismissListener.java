/*
 * Advances the home dialog queue when the share dialog is dismissed, whether or not a share was
 * started.
 */
package com.lanmera.outgame.view.home;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
	final HomeDialogManager manager;

	ShareDialogDismissListener(HomeDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.runNext();
	}
	
}
