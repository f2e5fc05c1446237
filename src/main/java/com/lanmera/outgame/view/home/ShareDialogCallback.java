/*
 * Handles the buttons of the Facebook share dialog. Confirming starts a share with the manager as
 * the result callback, and either button dismisses the dialog.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.util.FacebookShare;

class ShareDialogCallback implements DialogActionListener {
	final HomeDialogManager manager;
	
	ShareDialogCallback(HomeDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConfirm(GameDialog dialog) {
		FacebookShare.share(manager.activity, FacebookShare.APP_ID, manager);
		dialog.dismiss();
	}

	@Override
	public void onCancel(GameDialog dialog) {
		dialog.dismiss();
	}
}
