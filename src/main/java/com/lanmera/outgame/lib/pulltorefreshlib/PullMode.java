package com.lanmera.outgame.lib.pulltorefreshlib;

/**
 * Which ends of a PullToRefreshBase refresh when pulled. Its constants are also read as Mode.*,
 * and it tells a LoadingLayout which end it sits at.
 */
public class PullMode {

    public static final PullMode DISABLED = new PullMode(false, false);
    public static final PullMode PULL_FROM_START = new PullMode(true, false);
    public static final PullMode PULL_FROM_END = new PullMode(false, true);
    public static final PullMode BOTH = new PullMode(true, true);
    /** No pull refreshes; only the owner refreshes the list. */
    public static final PullMode MANUAL_REFRESH_ONLY = new PullMode(false, false);

    private final boolean fromStart;
    private final boolean fromEnd;

    protected PullMode(boolean fromStart, boolean fromEnd) {
        this.fromStart = fromStart;
        this.fromEnd = fromEnd;
    }

    public boolean canPullFromStart() {
        return fromStart;
    }

    public boolean canPullFromEnd() {
        return fromEnd;
    }
}
