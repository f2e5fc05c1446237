/*
 * A pull-to-refresh loading indicator that turns its image through a matrix while the user pulls
 * and spins it with a repeating animation while refreshing. The constructor switches EventRouter
 * to matrix scaling and installs rotateMatrix. onPullImpl rewrites that matrix for each pull
 * amount, around pivots taken from the loading drawable. refreshingImpl starts the spin, and
 * resetImpl stops it and returns the matrix to identity.
 */
package com.lanmera.outgame.lib.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.Selection;

import gp.gamedanhbaimega68.gma576.R;

public class RotateLoadingLayout extends GroupAdapter {

    private final Matrix rotateMatrix;

    /**
     * Read from attrs index 15 with default true; it picks which pull-to-angle mapping onPullImpl
     * uses.
     */
    private final boolean halfRotation;
    private final Animation rotateAnimation;
    /**
     * Pivot of the pull rotation; it stays 0 until a non-null drawable arrives in
     * onLoadingDrawableSet.
     */
    private float pivotX;
    private float pivotY;


    public RotateLoadingLayout(Context context, PullMode PullMode, Selection Selection,
                               TypedArray attrs) {
        super(context, PullMode, Selection, attrs);
        halfRotation = attrs.getBoolean(15, true);
        EventRouter.setScaleType(ImageView.ScaleType.MATRIX);
        rotateMatrix = new Matrix();
        EventRouter.setImageMatrix(rotateMatrix);

        // Two full turns every 1200 ms around the view's own center, restarting until resetImpl
        // clears it.
        rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Half the intrinsic size, rounded: a 37×37 drawable pivots at 19, 19.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        final float angle;
        if (halfRotation) {
            // Proportional with no clamp: scale 0.5 gives 45°, 1.0 gives 90°, 2.0 gives 180°.
            angle = scaleOfLayout * 90f;
        } else {
            // Holds 0° up to scale 0.5, then climbs to 180° at 1.0; 0.75 gives 90°, and larger
            // pulls stay at 180°.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        rotateMatrix.setRotate(angle, pivotX, pivotY);
        EventRouter.setImageMatrix(rotateMatrix);
    }

    @Override
    protected void refreshingImpl() {
        EventRouter.startAnimation(rotateAnimation);
    }

    @Override
    protected void resetImpl() {
        EventRouter.clearAnimation();
        // Resetting the matrix also removes any angle left from pulling.
        resetImageRotation();
    }

    @Override
    protected void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void releaseToRefreshImpl() {
        // NO-OP
    }

    private void resetImageRotation() {
        if (null != rotateMatrix) {
            rotateMatrix.reset();
            EventRouter.setImageMatrix(rotateMatrix);
        }
    }
}
