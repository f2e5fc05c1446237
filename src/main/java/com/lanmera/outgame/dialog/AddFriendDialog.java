/*
 * Reads a player name, trims it and refuses it if empty by marking the field. Otherwise it sends
 * the friend request through the social service, shows a toast naming the player and closes.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.text.InputType;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.social.FriendSocialFragment;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Asks for a player name and sends that player a friend request.
 */
public class AddFriendDialog extends TextInputDialog {
    public AddFriendDialog(Activity activity, FriendSocialFragment owner) {
        super(activity, R.string.add_friend, R.string.tai_khoan, InputType.TYPE_CLASS_TEXT);
        setTitle(activity.getString(R.string.add_friend));
    }

    @Override
    protected void onPositiveAction() {
        // Trimming first means a name of only spaces counts as empty, and spaces around a real
        // name are not sent.
        String name = getInputText().trim();
        if (name.length() == 0) {
            showError(getContext().getString(R.string.tai_khoan));
            return;
        }
        ServiceHub.getInstance().getSocial().sendFriendRequest(name);
        XGameApp.getInstance().showToast(getContext(),
                getContext().getString(R.string.da_gui_loi_moi_ket_ban_toi, name));
        dismiss();
    }
}
