/*
 * Opens the rules dialog for the fragment's current group when the rules button is released.
 */
package com.lanmera.outgame.view.game;

import android.content.Context;
import android.view.View;

import com.lanmera.config.GameConfig;
import com.lanmera.outgame.dialog.GameRulesDialog;
import com.lanmera.outgame.view.base.TouchEffectListener;

class RulesTouchListener extends TouchEffectListener {

    final MinBetListFragment fragment;
    final GameRulesDialog dialog;

    RulesTouchListener(MinBetListFragment fragment, Context context, int mDown, int mUp, View mView, GameRulesDialog dialog) {
        super(context, mDown, mUp, mView);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // Checking that groupCodes is non-null prevents getGroupName from indexing a missing
        // array. An open dialog is left as it is, because the same instance is reused.
        if (dialog.isShowing() == false && GameConfig.groupCodes != null) {
            dialog.setGameCode(fragment.getGroupName());
            dialog.show();
        }
    }

}
