/*
 * Dismiss listener for the phone update dialog that advances the queue only while the manager's
 * skip flag, set on confirm, is still false.
 */
package com.lanmera.outgame.view.home;

import android.content.DialogInterface;

class HomeDialogDismissCheck implements DialogInterface.OnDismissListener {
	final HomeDialogManager manager;

	HomeDialogDismissCheck(HomeDialogManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!manager.skipOnDismiss) {
			manager.runNext();
		}
	}
}
