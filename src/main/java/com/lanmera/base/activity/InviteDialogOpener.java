/*
 * Runnable that creates a new AddFriendDialog for the activity, passing null as its second
 * argument, and shows it.
 */
package com.lanmera.base.activity;

import com.lanmera.outgame.dialog.AddFriendDialog;

class InviteDialogOpener implements Runnable {
    final BaseHomeActivity activity;

    InviteDialogOpener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddFriendDialog socialDialog = new AddFriendDialog(activity, null);
        socialDialog.show();
    }
}
