package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * The loading indicator of ProgressLoadingDialog, under the name these dialogs use.
 */
public class ProgressDialog2 extends ProgressLoadingDialog {

	public ProgressDialog2(Activity activity) {
		super(activity);
	}
}
