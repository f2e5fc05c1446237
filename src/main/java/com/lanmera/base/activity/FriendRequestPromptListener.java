/*
 * Handles both buttons of the friend request prompt. Each dismisses the dialog held in
 * eventController, and confirm also sends respondFriendRequest with byte 1 and the sender's name
 * through ServiceHub's social service.
 */
package com.lanmera.base.activity;

import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;

class FriendRequestPromptListener implements DialogActionListener {
    FriendRequestPromptListener(FriendRequestPrompt parent) {
        outer = parent;
    }

    final FriendRequestPrompt outer;

    @Override
    public void onCancel(GameDialog dialog) {
        outer.activity.eventController.dismiss();
    }

    @Override
    public void onConfirm(GameDialog dialog) {
        outer.activity.eventController.dismiss();
        ServiceHub.getInstance().getSocial().respondFriendRequest((byte) 1, outer.name);
    }
}
