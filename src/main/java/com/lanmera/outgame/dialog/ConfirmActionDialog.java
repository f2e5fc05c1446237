package com.lanmera.outgame.dialog;

import android.content.Context;

/**
 * Asks to confirm an action named by its text; confirming runs the listener and closes the dialog,
 * cancelling just closes it.
 */
public class ConfirmActionDialog extends ConfirmDialog {

	private final ConfirmListener listener;

	public ConfirmActionDialog(Context context, String message, ConfirmListener listener) {
		super(context, message);
		this.listener = listener;
	}

	@Override
	protected void onPositiveAction() {
		dismiss();
		listener.onConfirm();
	}
}
