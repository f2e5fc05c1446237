package com.lanmera.outgame.lib.pulltorefreshlib;

/**
 * The PullMode constants under the name some screens use (Mode.PULL_FROM_END).
 */
public final class Mode extends PullMode {

    private Mode() {
        super(false, false);
    }
}
