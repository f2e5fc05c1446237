/*
 * Provides the loading view for one end of a pull-to-refresh list: a square image centred in a
 * frame and sized from a dp constant. Its drawable comes from the subclass's default resource and
 * is then passed back through onLoadingDrawableSet. Each final state method forwards to an
 * abstract Impl method. Callers therefore get a fixed set of entry points, while each subclass
 * decides how the image reacts to pulling, refreshing and reset.
 */
package com.lanmera.outgame.lib.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.Selection;

/**
 * The loading layout at one end of a PullToRefreshBase: an image that subclasses move with the
 * pull (onPullImpl) and animate while refreshing.
 */
public abstract class GroupAdapter extends FrameLayout {

    /** The size of the loading image, in dp. */
    private static final int IMAGE_DP = 36;

    protected final Interpolator interpolator = new LinearInterpolator();
    /** The loading image. */
    protected final ImageView EventRouter;
    /**
     * Kept for subclasses; this class itself does not read mode or selection.
     */
    protected final PullMode mode;
    protected final Selection selection;

    public GroupAdapter(Context context, PullMode mode, Selection selection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.selection = selection;
        EventRouter = new ImageView(context);
        // Converts dp to pixels with truncation. At density 2.0 the image is 72 px square with 18
        // px margins; at 1.5 it is 54 px with 13 px margins.
        int size = (int) (IMAGE_DP * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        params.topMargin = params.bottomMargin = size / 4;
        addView(EventRouter, params);
        // Both subclass hooks run inside this constructor, before the subclass's own fields are
        // initialised.
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        EventRouter.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
