/*
 * Sorts bet items so that higher minimum bets come first, by subtracting the left item's minBet
 * from the right item's.
 */
package com.lanmera.outgame.view.game;

import java.util.Comparator;

class DescendingBetComparator implements Comparator {

    final SortAndApplyListRunnable sorter;

    DescendingBetComparator(SortAndApplyListRunnable sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBets((MinBetItem) lhs, (MinBetItem) rhs);
    }

    public int compareBets(MinBetItem lhs, MinBetItem rhs) {
        // For example, lhs 100 and rhs 500 gives 400, which is positive, so the 500 item is placed
        // ahead of the 100 item.
        return rhs.minBet - lhs.minBet;
    }

}
