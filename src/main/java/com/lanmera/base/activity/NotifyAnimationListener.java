/*
 * Listener that advances the shared ExtensionMessageHandler.messages queue when the notify
 * animation ends. It removes the message just shown. If another message is waiting, it is recorded
 * in historyB and displayed with the notify sound; otherwise notifyAnimating is cleared so a
 * runner can start a new display.
 */
package com.lanmera.base.activity;

import android.view.View;
import android.view.animation.Animation;

import com.fentalix.xgame.XGameApp;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.outgame.util.SoundManager;

class NotifyAnimationListener implements Animation.AnimationListener {
    final BaseHomeActivity activity;

    NotifyAnimationListener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // While the activity is not resumed nothing is polled, so the message stays queued and
        // notifyAnimating stays true.
        if (activity.resumed) {
            ExtensionMessageHandler.messages.poll();
            String message = ExtensionMessageHandler.messages.peek();
            if (message == null) {
                activity.notifyAnimating = false;
            } else {
                SoundManager.playNotify();
                activity.notifyScroll.setVisibility(View.INVISIBLE);
                XGameApp app = XGameApp.getInstance();
                app.historyB.add(message);
                activity.showNotifyText(true);
                activity.refreshNotifyState(true);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
