package com.lanmera.outgame.lib.twowayview;

/**
 * The side of a lane that grows: START is before the first item, END after the last.
 */
public enum Direction {
    START, END
}
