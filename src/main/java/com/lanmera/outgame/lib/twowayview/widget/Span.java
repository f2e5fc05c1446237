package com.lanmera.outgame.lib.twowayview.widget;

/**
 * First and last lane index of a placement, read by positionRect.
 */
public class Span {
    public int start;
    public int end;

    public void set(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
