package com.lanmera.outgame.lib.pulltorefreshlib;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase far enough to refresh it.
 */
public interface OnRefreshListener<T extends View> {
    void onRefresh(PullToRefreshBase<T> refreshView);
}
