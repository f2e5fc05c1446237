/*
 * Handles a touch on the make-table button by opening the create-table dialog. The dialog is
 * filled with the enabled bet items that SortAndApplyListRunnable stored in XGameApp.screens.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.view.View;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.dialog.CreateTableDialog;
import com.lanmera.outgame.view.base.TouchEffectListener;

class MakeTableTouchListener extends TouchEffectListener {

    final MinBetListFragment fragment;
    final CreateTableDialog dialog;

    MakeTableTouchListener(MinBetListFragment fragment, Context context, int mDown, int mUp, View mView, CreateTableDialog dialog) {
        super(context, mDown, mUp, mView);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onReleased() {
        // Calling super first keeps the base touch-effect release behaviour before the dialog
        // logic runs.
        super.onReleased();
        // The guard stops a second tap from reloading or reshowing a dialog that is already open,
        // because the same dialog instance is reused for every tap.
        if (dialog.isShowing() == false) {
            dialog.setBetItems(XGameApp.getInstance().screens);
            dialog.show();
        }
    }

}
