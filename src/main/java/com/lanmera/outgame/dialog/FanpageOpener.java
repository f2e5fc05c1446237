package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * Opens the fan page chat of SupportDialog.openFacebookMessage.
 */
public class FanpageOpener {

	public static void open(Activity activity) {
		SupportDialog.openFacebookMessage(activity);
	}
}
