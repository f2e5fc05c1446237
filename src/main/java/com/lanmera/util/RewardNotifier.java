/*
 * Turns an admin message into a dialog according to its type. Type 1 shows an InfoDialog2 with the
 * message text, two labelled buttons and a RewardListener; type 2 shows a RewardDialog unless
 * HomeDialogManager.shouldHandle returns true; any other type shows nothing.
 */
package com.lanmera.util;

import android.app.Activity;
import android.os.Handler;

import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.RewardDialog;
import com.lanmera.outgame.view.home.HomeDialogManager;

import gp.gamedanhbaimega68.gma576.R;

public class RewardNotifier {
    static Handler handler = new Handler();

    public static void notify(Activity activity, AdminMessage message) {
        if (message.getType() == 1) {
            showRewardDialog(activity, message);
        } else if (message.getType() == 2 && !HomeDialogManager.getInstance(activity).shouldHandle(activity, message)) {
            new RewardDialog(activity, message).show();
        }
    }

    private static void showRewardDialog(Activity activity, AdminMessage message) {
        InfoDialog2 dialog = new InfoDialog2(activity, message.getMessage());
        // Button labels come from the nap_tien and free_coin string resources.
        dialog.setButtonTextRes(R.string.nap_tien, R.string.free_coin);
        dialog.setListener(new RewardListener(dialog, activity));
        dialog.show();
    }
}
