/*
 * Wraps the advertising dialog as a queue task that is always ready and reports its stored
 * selection as its priority. When the advert is dismissed, it advances the shared manager.
 */
package com.lanmera.outgame.view.home;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lanmera.outgame.dialog.Task;
import com.lanmera.outgame.view.advertising.AdvertisingDialog;

class HomeDialogItem implements DialogInterface.OnDismissListener, Task {

	FragmentActivity activity;
	int selection;

	public HomeDialogItem(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void execute() {
		AdvertisingDialog.showAdvertising(activity, this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Goes through getInstance, so it reaches the current singleton, or builds a new one with
		// this activity if the old one was released.
		HomeDialogManager.getInstance(activity).runNext();
	}

	@Override
	public int getPriority() {
		return selection;
	}

	public int setSelection(int selection) {
		return this.selection = selection;
	}
}
