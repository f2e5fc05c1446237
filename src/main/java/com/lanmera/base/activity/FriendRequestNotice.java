/*
 * Runnable that toasts a string resource, formatted with the friend's name as its argument.
 */
package com.lanmera.base.activity;

import gp.gamedanhbaimega68.gma576.R;

class FriendRequestNotice implements Runnable {

    final BaseHomeActivity activity;
    final String name;

    FriendRequestNotice(BaseHomeActivity parent, String paramName) {
        activity = parent;
        name = paramName;
    }

    @Override
    public void run() {
        activity.showToast(activity.getString(R.string.loi_moi_ket_ban_da_duoc_gui_toi, name));
    }
}
