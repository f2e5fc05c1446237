/*
 * Tracks one Rect per lane for a multi-lane layout. Lanes sit side by side across the cross axis,
 * each laneSize wide, while their extent along the scroll axis grows as items are placed. Callers
 * place an item with positionRect, then grow a lane with extendLane or setLaneEdge; offsets,
 * collapse and collapseAt move lanes along the scroll axis. getMax and getMin are memoized, so
 * each method that changes a lane clears them through invalidateCache. saveRects and restoreRects
 * snapshot and restore all lanes.
 */
package com.lanmera.outgame.lib.twowayview.widget;

import android.graphics.Rect;

import com.lanmera.outgame.lib.twowayview.Direction;
import com.lanmera.outgame.lib.twowayview.Orientation;

class LaneRects {
    /**
     * Null means the value is recomputed on the next getMax or getMin call.
     */
    private Integer maxCache;
    private Integer minCache;
    private final BaseLayoutManager layoutManager;
    private final Rect[] rects;
    private final Rect[] savedRects;
    private final Rect scratch = new Rect();
    private final Span span = new Span();
    private final boolean vertical;
    private final int laneSize;

    public LaneRects(BaseLayoutManager lm, int laneCount) {
        layoutManager = lm;
        vertical = lm.isVertical();

        rects = new Rect[laneCount];
        savedRects = new Rect[laneCount];

        for (int i = 0; i < laneCount; i++) {
            rects[i] = new Rect();
            savedRects[i] = new Rect();
        }

        laneSize = computeLaneSize(lm, laneCount);

        int defaultStart = lm.getPaddingLeft();
        int defaultTop = lm.getPaddingTop();
        // Lanes start with zero length along the scroll axis and are laid out from the padding;
        // with laneSize 120 and left padding 20, lane 1 spans 140 to 260.
        for (int i = 0; i < laneCount; i++) {
            int left = defaultStart + (vertical ? laneSize * i : 0);
            int top = defaultTop + (vertical ? 0 : laneSize * i);
            int right = vertical ? left + laneSize : left;
            int bottom = vertical ? top : top + laneSize;

            Rect r = rects[i];
            r.set(left, top, right, bottom);
        }
    }

    public LaneRects(BaseLayoutManager lm, Orientation orientation, Rect[] rects, int laneSize) {
        layoutManager = lm;
        vertical = orientation == Orientation.VERTICAL;

        // The array is kept by reference, not copied, so lane changes write into the caller's Rect
        // objects; its length sets the lane count.
        this.rects = rects;

        this.laneSize = laneSize;

        savedRects = new Rect[this.rects.length];
        for (int i = 0; i < this.rects.length; i++) {
            savedRects[i] = new Rect();
        }
    }

    public static int computeLaneSize(BaseLayoutManager lm, int laneCount) {
        final int size;

        if (lm.isVertical()) {
            int defaultStart = lm.getPaddingLeft();
            int defaultEnd = lm.getPaddingRight();
            // Integer division drops leftover pixels: width 400, paddings 20 and 20, and 3 lanes
            // give 120 each, and width 401 also gives 120.
            size = (lm.getWidth() - defaultStart - defaultEnd) / laneCount;
        } else {
            int defaultTop = lm.getPaddingTop();
            int defaultBottom = lm.getPaddingBottom();
            size = (lm.getHeight() - defaultTop - defaultBottom) / laneCount;
        }

        return size;
    }

    private void invalidateCache() {
        maxCache = null;
        minCache = null;
    }

    public Orientation getOrientation() {
        return vertical ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }

    public void saveRects() {
        for (int lane = 0; lane < rects.length; lane++) {
            savedRects[lane].set(rects[lane]);
        }
    }

    public void restoreRects() {
        for (int lane = 0; lane < rects.length; lane++) {
            rects[lane].set(savedRects[lane]);
        }
    }

    public int getLaneSize() {
        return laneSize;
    }

    public int getLaneCount() {
        return rects.length;
    }

    private void offsetRect(int lane, int offset) {
        // Only the scroll-axis coordinate moves; the lane's cross-axis position stays fixed.
        rects[lane].offset(vertical ? 0 : offset, vertical ? offset : 0);
    }

    public void offsetAllLanes(int offset) {
        for (int lane = 0; lane < rects.length; lane++) {
            offsetLane(lane, offset);
        }

        invalidateCache();
    }

    public void offsetLane(int lane, int offset) {
        offsetRect(lane, offset);
        invalidateCache();
    }

    public void getRect(int lane, Rect r) {
        r.set(rects[lane]);
    }

    // Grows the lane to cover the rect plus the given space and returns the gap that was bridged
    public int extendLane(Rect rect, int lane, int space, Direction side) {
        // Example, vertical END: lane bottom 300, rect top 310, rect bottom 400 and space 8 give
        // offset 10 and a new bottom of 408; START measures rect bottom minus lane top instead.
        Rect r = rects[lane];
        int offset;

        if (vertical) {
            if (side == Direction.END) {
                offset = rect.top - r.bottom;
                r.bottom = rect.bottom + space;
            } else {
                offset = rect.bottom - r.top;
                r.top = rect.top - space;
            }
        } else {
            if (side == Direction.END) {
                offset = rect.left - r.right;
                r.right = rect.right + space;
            } else {
                offset = rect.right - r.left;
                r.left = rect.left - space;
            }
        }

        invalidateCache();

        return offset;
    }

    public void setLaneEdge(Rect rect, int lane, int edge, Direction side) {
        // END moves the lane's start to edge before the rect's far side, and START moves the
        // lane's end to edge past its near side; for example, vertical END with rect bottom 500
        // and edge 20 sets top to 480.
        Rect r = rects[lane];
        if (vertical) {
            if (side == Direction.END) {
                r.top = rect.bottom - edge;
            } else {
                r.bottom = rect.top + edge;
            }
        } else {
            if (side == Direction.END) {
                r.left = rect.right - edge;
            } else {
                r.right = rect.left + edge;
            }
        }

        invalidateCache();
    }

    public void positionRect(Rect rect, int width, int height, Span laneSpan, Direction side) {
        // The cross-axis position comes from the first spanned lane, and the scroll-axis position
        // comes from the last spanned lane for END or the first for START. Example, vertical END:
        // laneEnd bottom 500 and height 80 give top 500 and bottom 580; START with a lane top of
        // 500 gives top 420.
        Rect laneStart = rects[laneSpan.start];
        int endLane = side == Direction.END ? laneSpan.end : laneSpan.start;
        Rect laneEnd = rects[endLane];
        if (vertical) {
            rect.left = laneStart.left;
            rect.top = side == Direction.END ? laneEnd.bottom : (laneEnd.top - height);
        } else {
            rect.top = laneStart.top;
            rect.left = side == Direction.END ? laneEnd.right : (laneEnd.left - width);
        }

        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
    }

    public void collapse(Direction side) {
        // START shrinks each lane onto its start edge and END onto its end edge, leaving zero
        // length along the scroll axis.
        for (int lane = 0; lane < rects.length; lane++) {
            Rect r = rects[lane];
            if (vertical) {
                if (side == Direction.START) {
                    r.bottom = r.top;
                } else {
                    r.top = r.bottom;
                }
            } else {
                if (side == Direction.START) {
                    r.right = r.left;
                } else {
                    r.left = r.right;
                }
            }
        }

        invalidateCache();
    }

    public void collapseAt(int offset) {
        for (int lane = 0; lane < rects.length; lane++) {
            Rect r = rects[lane];
            // Moves the lane so its start sits at offset, keeps its cross-axis coordinate, then
            // zeroes its scroll-axis length.
            r.offsetTo(vertical ? r.left : offset, vertical ? offset : r.top);
            if (vertical) {
                r.bottom = r.top;
            } else {
                r.right = r.left;
            }
        }

        invalidateCache();
    }

    public int getMax() {
        if (maxCache != null) {
            return maxCache;
        }

        // Takes the largest lane start edge (top when vertical, left otherwise); with no lanes the
        // result stays Integer.MIN_VALUE.
        maxCache = Integer.MIN_VALUE;
        for (int lane = 0; lane < rects.length; lane++) {
            Rect rect = rects[lane];
            maxCache = Math.max(maxCache, vertical ? rect.top : rect.left);
        }

        return maxCache;
    }

    public int getMin() {
        if (minCache != null) {
            return minCache;
        }

        // Takes the smallest lane end edge (bottom when vertical, right otherwise); with no lanes
        // the result stays Integer.MAX_VALUE.
        minCache = Integer.MAX_VALUE;
        for (int lane = 0; lane < rects.length; lane++) {
            Rect rect = rects[lane];
            minCache = Math.min(minCache, vertical ? rect.bottom : rect.right);
        }

        return minCache;
    }
}
