/*
 * Advances the home dialog queue whenever the Facebook connect dialog is dismissed, by any route,
 * with no further check.
 */
package com.lanmera.outgame.view.home;

import android.content.DialogInterface;

class FacebookDialogDismissListener implements DialogInterface.OnDismissListener {
	final HomeDialogManager manager;
	
	FacebookDialogDismissListener(HomeDialogManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.runNext();
	}
	
}
