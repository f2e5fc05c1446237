/*
 * Runnable that removes a friend through the activity, and plays the notify sound only while the
 * chat dialog is not showing.
 */
package com.lanmera.base.activity;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.SoundManager;

class FriendRemover implements Runnable {
    final BaseHomeActivity activity;
    final FriendInfo friend;

    FriendRemover(BaseHomeActivity activity, FriendInfo friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void run() {
        activity.removeFriend(friend);
        if (!activity.getChatDialog().isShowing()) {
            SoundManager.playNotify();
        }
    }
}
