package com.lanmera.outgame.lib.pulltorefreshlib;

/**
 * The direction a PullToRefreshBase is pulled in.
 */
public enum Selection {
    VERTICAL, HORIZONTAL
}
