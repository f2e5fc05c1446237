/*
 * Pull-to-refresh wrapper whose refreshable view is a plain ListView made from the context, with
 * its loading layouts set up by PullToRefreshBase.
 */
package com.lanmera.outgame.lib.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Constructor for code, with no XML attributes, which passes null on to the attribute
     * constructor.
     */
    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
