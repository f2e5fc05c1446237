/*
 * Touch listener that, on release, runs the base touch effect and then opens SocialActivity, using
 * the same flags and slide transition as the profile button.
 */
package com.lanmera.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.social.SocialActivity;

import gp.gamedanhbaimega68.gma576.R;

class SocialOpenTouchListener extends TouchEffectListener {
    final BaseHomeActivity activity;
    SocialOpenTouchListener(BaseHomeActivity activity, Context context, int resIdDown, int resIdUp, View view) {
        super(context, resIdDown, resIdUp, view);
        this.activity = activity;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        Intent intent = new Intent(activity, SocialActivity.class);
        intent.putExtra("mtmf", "");
        // CLEAR_TOP together with SINGLE_TOP brings back a SocialActivity already on the stack
        // instead of creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
    }
}
