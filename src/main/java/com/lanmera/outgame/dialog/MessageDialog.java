/*
 * Wraps InfoDialog2 with an OK label; showMessage builds one and shows it in a single call.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;

import gp.gamedanhbaimega68.gma576.R;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends InfoDialog2 {

	public MessageDialog(Context context, String message) {
		super(context, message);
		setButtonTextRes(R.string.ok, 0);
	}

	public static void showMessage(Context context, String message) {
		new MessageDialog(context, message).show();
	}
}
