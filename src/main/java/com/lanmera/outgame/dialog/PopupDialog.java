package com.lanmera.outgame.dialog;

import android.content.Context;

/**
 * The phone number update of PhoneUpdateDialog, under the name the home screen's popup opens.
 */
public class PopupDialog extends PhoneUpdateDialog {

	public PopupDialog(Context context) {
		super(context);
	}
}
