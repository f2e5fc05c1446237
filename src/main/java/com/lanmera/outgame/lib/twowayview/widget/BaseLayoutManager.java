package com.lanmera.outgame.lib.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the items of a TwoWayView out in one lane, in the given orientation.
 */
public class BaseLayoutManager extends LinearLayoutManager {

    public BaseLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Where an item was placed: its lane and its span of lanes. An invalidated entry is placed anew.
     */
    public static class ItemEntry {
        public int startLane = -1;
        public int anchorLane = -1;

        public ItemEntry(int startLane, int anchorLane) {
            this.startLane = startLane;
            this.anchorLane = anchorLane;
        }

        void invalidate() {
            startLane = -1;
            anchorLane = -1;
        }
    }
}
