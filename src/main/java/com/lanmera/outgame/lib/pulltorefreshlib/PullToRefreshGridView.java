/*
 * Pull-to-refresh wrapper whose refreshable view is a plain GridView made from the context, with
 * its loading layouts set up by PullToRefreshBase.
 */
package com.lanmera.outgame.lib.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    /**
     * Constructor for code, with no XML attributes, which passes null on to the attribute
     * constructor.
     */
    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
