package com.lanmera.base.activity;

import android.text.Html;

import com.fentalix.xgame.XGameApp;

class NoticeTextUpdater implements Runnable {
    NoticeTextUpdater(BaseHomeActivity activity) {
        this.activity = activity;
    }

    final BaseHomeActivity activity;

    @Override
    public void run() {
        // The notice text is parsed as HTML, so markup in it is rendered rather than shown literally.
        activity.highlightText.setText(Html.fromHtml(XGameApp.getInstance().noticeText));
    }
}
