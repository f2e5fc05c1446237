/*
 * Runnable that hides the loading indicator and then passes an ExtendedBuddy to the activity's
 * updateBuddy.
 */
package com.lanmera.base.activity;

import app.buddy.ExtendedBuddy;

class FriendInfoUpdater implements Runnable {
    final BaseHomeActivity activity;
    final ExtendedBuddy request;

    FriendInfoUpdater(BaseHomeActivity activity, ExtendedBuddy request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        activity.hideLoading();
        activity.updateBuddy(request);
    }
}
