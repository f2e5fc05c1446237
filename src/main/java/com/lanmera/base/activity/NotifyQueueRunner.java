/*
 * Runnable that starts the session unless mode is 2. It then begins displaying the head of
 * ExtensionMessageHandler.messages, provided no notify animation is running and the activity is
 * resumed.
 */
package com.lanmera.base.activity;

import android.view.View;

import com.fentalix.xgame.XGameApp;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.outgame.util.SoundManager;

class NotifyQueueRunner implements Runnable {
    final BaseHomeActivity activity;
    final byte mode;

    NotifyQueueRunner(BaseHomeActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;

    }

    @Override
    public void run() {
        if (mode != 2) {
            activity.startSession();
        }

        // peek leaves the message in the queue; NotifyAnimationListener polls it when its
        // animation ends.
        String add = ExtensionMessageHandler.messages.peek();
        if (add != null && !activity.notifyAnimating && activity.resumed) {
            SoundManager.playNotify();
            // Setting the flag before displaying keeps other runners from starting a second
            // display at the same time.
            activity.notifyAnimating = true;
            XGameApp app = XGameApp.getInstance();
            app.historyB.add(add);
            activity.notifyScroll.setVisibility(View.INVISIBLE);
            activity.showNotifyText(true);
            activity.refreshNotifyState(true);
        }
    }
}
