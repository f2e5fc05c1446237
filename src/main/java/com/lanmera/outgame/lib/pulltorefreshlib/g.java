package com.lanmera.outgame.lib.pulltorefreshlib;

/**
 * The PullMode constants under the short name some screens use (g.PULL_FROM_END).
 */
public final class g extends PullMode {

    private g() {
        super(false, false);
    }
}
