/*
 * Touch listener that keeps the base touch effect and, on release, shows the given InfoDialog
 * unless it is null or already showing.
 */
package com.lanmera.base.activity;

import android.content.Context;
import android.view.View;

import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.view.base.TouchEffectListener;

class InfoDialogTouchListener extends TouchEffectListener {
    final BaseHomeActivity activity;
    final InfoDialog dialog;

    InfoDialogTouchListener(BaseHomeActivity activity, Context context,
                            View view, InfoDialog dialog) {
        super(context, view);
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onReleased() {
        super.onReleased();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
