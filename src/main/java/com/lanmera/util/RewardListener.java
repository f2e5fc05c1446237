/*
 * Handles the two buttons of the reward InfoDialog2 built by RewardNotifier: each first dismisses
 * that dialog, then cancel opens a default-type CardDialog and confirm opens an InfoDialog.
 */
package com.lanmera.util;

import android.app.Activity;

import com.lanmera.outgame.dialog.CardDialog;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;

final class RewardListener implements DialogActionListener {
    final InfoDialog2 dialog;
    final Activity activity;

    RewardListener(InfoDialog2 dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onCancel(GameDialog dialog) {
        this.dialog.dismiss();
        // The activity must implement CpiManagerProvider, or this cast throws ClassCastException
        // after the dialog is already dismissed.
        new CardDialog(this.activity, CardDialog.TYPE_DEFAULT, ((CpiManagerProvider) this.activity).getCpiManager()).show();
    }

    public void onConfirm(GameDialog dialog) {
        this.dialog.dismiss();
        new InfoDialog(this.activity).show();
    }
}
