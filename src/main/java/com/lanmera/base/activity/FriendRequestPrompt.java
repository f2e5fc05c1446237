/*
 * Runnable that asks, in a ConfirmDialog stored in activity.eventController, whether to accept a
 * friend request from the given name. FriendRequestPromptListener handles the answer.
 */
package com.lanmera.base.activity;

import com.lanmera.outgame.dialog.ConfirmDialog;

class FriendRequestPrompt implements Runnable {
    final BaseHomeActivity activity;
    final String name;

    FriendRequestPrompt(BaseHomeActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        String message = "'" + name + "' đã gửi lời mời kết bạn. Bạn có đồng ý không?";
        // If a dialog in eventController is already showing, this request gets no prompt.
        if ((activity.eventController == null) || (!activity.eventController.isShowing())) {
            activity.eventController = new ConfirmDialog(activity, message, new FriendRequestPromptListener(this));
            activity.eventController.show();
        }
    }
}
