/*
 * Animation listener that makes notifyScroll visible when its animation starts. When the animation
 * ends, it starts hideAnimation on notifyGroup, but only while the activity is resumed.
 */
package com.lanmera.base.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final BaseHomeActivity activity;

    HideAnimationListener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.notifyScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the activity is not resumed, this listener does not start the next animation.
        if (activity.resumed) {
            activity.notifyGroup.startAnimation(activity.hideAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
