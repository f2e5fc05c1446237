package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * Asks before leaving the application; confirming closes the screen that asked.
 */
public class ConfirmExitDialog extends ConfirmDialog {

	private final Activity activity;

	public ConfirmExitDialog(Activity activity, String message) {
		super(activity, message);
		this.activity = activity;
	}

	@Override
	protected void onPositiveAction() {
		dismiss();
		activity.finish();
	}
}
