/*
 * One-shot layout listener that reads notifyScroll's height once layout is done. It passes that
 * height to setTopBarHeight, and also to setPanelExtraHeight when constructed with visible true.
 */
package com.lanmera.base.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseHomeActivity activity;
    final boolean visible;

    GlobalLayoutHeightListener(BaseHomeActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        int h = activity.notifyScroll.getHeight();
        activity.setTopBarHeight(h);

        if (visible) {
            activity.setPanelExtraHeight(h);
        }

        // Removing itself keeps later layouts from setting the heights again. API 16 introduced
        // removeOnGlobalLayoutListener, so older devices use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.notifyScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.notifyScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
