/*
 * The two axes along which a lane of items can run.
 */
package com.lanmera.outgame.lib.twowayview;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
