/*
 * Touch listener that, on release, runs the base touch effect and then opens the activity's
 * sliding menu if it is not already showing.
 */
package com.lanmera.base.activity;

import android.content.Context;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;

class SlidingMenuTouchListener extends TouchEffectListener {
    final BaseHomeActivity activity;
    SlidingMenuTouchListener(BaseHomeActivity activity, Context context, int resIdDown, int resIdUp, View view) {
        super(context, resIdDown, resIdUp, view);
        this.activity = activity;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        if (!activity.slidingMenu.isMenuShowing()) {
            activity.slidingMenu.showMenu();
        }
    }
}
