package com.lanmera.outgame.dialog;

import android.app.Activity;

import com.lanmera.topup.dialog.ChargingDialog;

/**
 * The top-up dialog as the home screen, the table and the banners open it.
 */
public class InfoDialog extends ChargingDialog {
    public InfoDialog(Activity activity) {
        super(activity);
    }
}
