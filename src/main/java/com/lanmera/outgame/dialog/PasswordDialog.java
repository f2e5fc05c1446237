package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * The password change form of ChangePasswordDialog, under the name ProfileFragment opens.
 */
public class PasswordDialog extends ChangePasswordDialog {

	public PasswordDialog(Activity activity, PasswordListener listener) {
		super(activity, listener);
	}
}
