package com.lanmera.outgame.dialog;

import android.app.Activity;

/**
 * The support choices of SupportDialog (fan page chat, feedback, hotline), under the name the home
 * screen's feedback button opens.
 */
public class PopupDialog extends SupportDialog {

	public PopupDialog(Activity activity) {
		super(activity);
	}
}
