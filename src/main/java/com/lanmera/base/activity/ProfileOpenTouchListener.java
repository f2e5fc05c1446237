/*
 * Touch listener that, on release, runs the base touch effect and then opens ProfileActivity with
 * a slide transition.
 */
package com.lanmera.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.profile.ProfileActivity;

import gp.gamedanhbaimega68.gma576.R;

class ProfileOpenTouchListener extends TouchEffectListener {
    final BaseHomeActivity activity;

    ProfileOpenTouchListener(BaseHomeActivity activity, Context context,
                             int resIdDown, int resIdUp, View view) {
        super(context, resIdDown, resIdUp, view);
        this.activity = activity;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        Intent intent = new Intent(activity, ProfileActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a ProfileActivity already on the stack and
        // clears the activities above it, instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // This must follow startActivity so that it replaces the default transition for this
        // launch.
        activity.overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
    }
}
