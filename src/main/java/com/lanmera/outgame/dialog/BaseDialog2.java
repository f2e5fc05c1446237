package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * A titled dialog with a loading indicator (LoadingDialog), the base of the login screen's forms
 * and the settings and reward dialogs.
 */
public class BaseDialog2 extends LoadingDialog {

	public BaseDialog2(Activity activity, String title) {
		super(activity, title);
	}
}
