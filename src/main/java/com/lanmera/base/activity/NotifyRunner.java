/*
 * Runnable that hides loading and records a name in historyA. If no notify animation is running
 * and the activity is resumed, it also records the name in historyB and displays it with the
 * notify sound.
 */
package com.lanmera.base.activity;

import android.view.View;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.util.SoundManager;

class NotifyRunner implements Runnable {
    final BaseHomeActivity activity;
    final String name;

    NotifyRunner(BaseHomeActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        activity.hideLoading();

        // historyA records the name even when the display step below is skipped.
        XGameApp.getInstance().historyA.add(name);

        if (!activity.notifyAnimating && activity.resumed) {
            SoundManager.playNotify();
            activity.notifyAnimating = true;
            XGameApp.getInstance().historyB.add(name);
            ((BaseHomeActivity) activity).notifyScroll.setVisibility(View.INVISIBLE);
            activity.showNotifyText(true);
            activity.refreshNotifyState(true);
        }
    }
}
