/*
 * Runnable that loads the character config, then refreshes online friends, groups and the friend
 * list, in that order.
 */
package com.lanmera.base.activity;

class ReloadRunner implements Runnable {
    final BaseHomeActivity activity;

    ReloadRunner(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCharacterConfig();
        activity.refreshFriendsOnline();
        activity.refreshGroups();
        activity.refreshFriendList();
    }
}
