/*
 * A RecyclerView that installs a horizontal BaseLayoutManager on every construction, so its items
 * scroll in a single row.
 */
package com.lanmera.outgame.lib.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose items run in one horizontal lane.
 */
public class TwoWayView extends RecyclerView {

    /**
     * Constructor for code, which goes through the attribute constructor with null attributes.
     */
    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new BaseLayoutManager(context, BaseLayoutManager.HORIZONTAL));
    }
}
