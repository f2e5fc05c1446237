/*
 * Puts a view built by the subclass between a header and a footer loading layout in a vertical
 * LinearLayout, and turns a vertical drag at either end into a refresh. onInterceptTouchEvent
 * records where a touch went down. Once the drag passes the touch slop at an end the mode allows,
 * while the list is scrolled to that end, it claims the gesture and picks that end's layout.
 * onTouchEvent then grows the layout with the pull and, on a lift past the trigger distance, sets
 * refreshing and calls the listener. The refreshing flag blocks new pulls until onRefreshComplete
 * resets and hides both layouts.
 */
package com.lanmera.outgame.lib.pulltorefreshlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lanmera.outgame.lib.pulltorefresh.internal.GroupAdapter;
import com.lanmera.outgame.lib.pulltorefresh.internal.RotateLoadingLayout;

import gp.gamedanhbaimega68.gma576.R;

/**
 * A list (the refreshable view) with a loading layout at each end. Pulling the list down at its
 * top (PULL_FROM_START) or up at its bottom (PULL_FROM_END) past the trigger distance shows that
 * end's loading layout and calls the refresh listener; onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull, in dp, that starts a refresh. */
    private static final int TRIGGER_DP = 60;

    private final T refreshableView;
    private final GroupAdapter headerLayout;
    private final GroupAdapter footerLayout;
    private final int touchSlop;
    /**
     * Trigger distance in pixels: TRIGGER_DP times the screen density, so 60 dp is 180 px at
     * density 3.
     */
    private final float triggerDistance;

    private PullMode mode = PullMode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;

    /**
     * Y of the ACTION_DOWN that began the gesture; both touch methods measure the pull from it.
     */
    private float startY;
    private float pullDistance;
    /**
     * The layout pulled in the current gesture, or null when no pull was claimed; while it is
     * null, onTouchEvent passes events on to LinearLayout.
     */
    private GroupAdapter pulledLayout;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;

        // One styled attribute array configures both loading layouts, so it is recycled only after
        // both are built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = new RotateLoadingLayout(context, PullMode.PULL_FROM_START, Selection.VERTICAL, a);
        footerLayout = new RotateLoadingLayout(context, PullMode.PULL_FROM_END, Selection.VERTICAL, a);
        a.recycle();

        // Called from this constructor, before any subclass field initializers have run, so
        // createRefreshableView must not depend on subclass fields.
        refreshableView = createRefreshableView(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the list all the height left over by the header and footer,
        // which wrap their content.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both ends start hidden and appear only when a pull on them begins.
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(PullMode mode) {
        this.mode = mode;
    }

    public PullMode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean i() {
        return isRefreshing();
    }

    /**
     * Ends the refresh: the loading layout is hidden.
     */
    public void onRefreshComplete() {
        refreshing = false;
        hideLayout(headerLayout);
        hideLayout(footerLayout);
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh runs, no new pull is claimed, so touches go to the list as usual.
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                // A new gesture clears any layout chosen by an earlier one.
                pulledLayout = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - startY;
                // A downward drag beyond the slop at the top picks the header. For example, with a
                // slop of 24 px, dy 30 at the list top in PULL_FROM_START mode claims it. DISABLED
                // and MANUAL_REFRESH_ONLY allow neither end.
                if (dy > touchSlop && mode.canPullFromStart() && isAtStart()) {
                    pulledLayout = headerLayout;
                } else if (dy < -touchSlop && mode.canPullFromEnd() && isAtEnd()) {
                    pulledLayout = footerLayout;
                }
                // Returning true takes the rest of the gesture from the list; until then each move
                // is checked again.
                return pulledLayout != null;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulledLayout == null || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The absolute value lets a footer pull (negative dy) scale the same way as a
                // header pull.
                pullDistance = Math.abs(event.getY() - startY);
                pulledLayout.setVisibility(VISIBLE);
                // Ratio of pull to trigger. Out of 180 px, a 90 px pull gives 0.5 and the
                // pull-to-refresh state; 180 px or more gives the release state.
                float scale = pullDistance / triggerDistance;
                pulledLayout.onPull(scale);
                if (scale >= 1f) {
                    pulledLayout.releaseToRefresh();
                } else {
                    pulledLayout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullDistance = Math.abs(event.getY() - startY);
                GroupAdapter layout = pulledLayout;
                // Cleared before acting, so any later events with no claimed gesture fall through
                // to LinearLayout.
                pulledLayout = null;
                // Only a lift past the trigger refreshes; a cancel or a short pull hides the
                // layout again.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= triggerDistance) {
                    // Set before the listener runs, so isRefreshing is already true inside
                    // onRefresh.
                    refreshing = true;
                    layout.refreshing();
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    hideLayout(layout);
                }
                return true;
            // Other actions, such as extra pointers, are consumed so the list never gets part of a
            // claimed gesture.
            default:
                return true;
        }
    }

    private void hideLayout(GroupAdapter layout) {
        layout.reset();
        layout.setVisibility(GONE);
    }

    /**
     * A view that is not an AbsListView is at its start when not scrolled vertically. A list is at
     * its start when it is empty, or when its first row is showing with its top not above the top
     * padding.
     */
    private boolean isAtStart() {
        if (!(refreshableView instanceof AbsListView)) {
            return refreshableView.getScrollY() == 0;
        }
        AbsListView list = (AbsListView) refreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /**
     * A view that is not an AbsListView always counts as at its end. A list counts when it is
     * empty, or when its last item is showing with its bottom within the bottom padding.
     */
    private boolean isAtEnd() {
        if (!(refreshableView instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) refreshableView;
        int count = list.getChildCount();
        return count == 0
                || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
