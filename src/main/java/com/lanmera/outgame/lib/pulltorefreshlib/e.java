package com.lanmera.outgame.lib.pulltorefreshlib;

import android.view.View;

/**
 * A pull-to-refresh view (PullToRefreshBase) as the j listeners receive it.
 */
public interface e<T extends View> {

    T getRefreshableView();

    boolean isRefreshing();

    void onRefreshComplete();
}
