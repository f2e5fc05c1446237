/*
 * Runnable that polls the session through the activity, then toasts a string resource formatted
 * with the short code.
 */
package com.lanmera.base.activity;

import gp.gamedanhbaimega68.gma576.R;

class QuestNotifier implements Runnable {
    final BaseHomeActivity activity;
    final short code;

    QuestNotifier(BaseHomeActivity activity, short code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.pollSession();
        activity.showToast(activity.getString(R.string.ban_nhan_duoc_nhiem_vu_moi, code));
    }
}
