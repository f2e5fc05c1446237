/*
 * Extends the charging dialog with a fourth tab that swaps it for a CardDialog of coin offers.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;
import com.lanmera.topup.dialog.ChargingDialog;

import gp.gamedanhbaimega68.gma576.R;

public class FreeCoinDialog extends ChargingDialog {
    public FreeCoinDialog(Activity activity) {
        super(activity);

        autoLoad = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFourthTitle(R.string.free_coin);
    }

    // The fourth tab closes this dialog and opens the free coin dialog instead
    @Override
    protected void selectFourthTab() {
        super.selectFourthTab();
        dismiss();

        // The owning activity must implement CpiManagerProvider, or this cast throws. The
        // CpiManager it returns is handed to the new dialog.
        CpiManager cpiManager = ((CpiManagerProvider) getActivity()).getCpiManager();
        new CardDialog(getActivity(), CardDialog.DEFAULT_TYPE, cpiManager).show();
    }
}
