/*
 * Runnable that presents an admin message on the home activity, choosing by message type between a
 * titled info dialog with the notify sound and RewardNotifier.
 */
package com.lanmera.base.activity;

import android.text.TextUtils;

import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.util.RewardNotifier;

class AdminMessageRunner implements Runnable {
    final BaseHomeActivity activity;
    final AdminMessage result;

    AdminMessageRunner(BaseHomeActivity activity, AdminMessage result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getType() == 0) {
            String s = result.getMessage();
            if (!TextUtils.isEmpty(s)) {
                SoundManager.playNotify();
                InfoDialog2.showTitled(activity, s);
            }
            // A type 0 message with null or empty text shows nothing, and it still returns here,
            // so it never reaches RewardNotifier.
            return;
        }
        RewardNotifier.notify(activity, result);
    }
}
