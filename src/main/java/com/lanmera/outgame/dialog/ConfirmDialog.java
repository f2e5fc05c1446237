package com.lanmera.outgame.dialog;

import android.content.Context;

import com.lanmera.model.info.ItemRecord;

/**
 * A message with confirm and cancel buttons (InfoDialog2): the listener gets both, and without
 * one confirming closes the dialog.
 */
public class ConfirmDialog extends InfoDialog2 {

	public ConfirmDialog(Context context, String message) {
		super(context, message);
	}

	public ConfirmDialog(Context context, String message, DialogActionListener listener) {
		super(context, message, null, listener);
	}

	/**
	 * Shows a notification's text.
	 */
	public ConfirmDialog(Context context, ItemRecord record) {
		this(context, record.getLabel());
	}

	public void setMessage(String message) {
		setContent(message);
	}
}
