package com.lanmera.outgame.lib.pulltorefreshlib;

import android.view.View;

/**
 * OnRefreshListener under the short name some screens use, with its method named a.
 */
public interface j<T extends View> extends OnRefreshListener<T> {

    void a(e<T> refreshView);

    @Override
    default void onRefresh(PullToRefreshBase<T> refreshView) {
        a(refreshView);
    }
}
