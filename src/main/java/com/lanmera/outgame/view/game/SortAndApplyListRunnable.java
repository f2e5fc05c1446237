/*
 * Runs on the UI thread when the group's member list arrives. It sorts the bets, publishes the
 * enabled ones for the create-table dialog, and refreshes the grid.
 */
package com.lanmera.outgame.view.game;

import com.fentalix.xgame.XGameApp;

import java.util.Collections;
import java.util.List;

class SortAndApplyListRunnable implements Runnable {

    final MinBetListFragment fragment;

    final List<MinBetItem> bets;

    SortAndApplyListRunnable(MinBetListFragment fragment, List<MinBetItem> bets) {
        this.fragment = fragment;
        this.bets = bets;
    }

    @Override
    public void run() {
        // The sort mutates the received list in place. The adapter and the enabled subset
        // therefore both see highest bets first.
        Collections.sort(bets, new DescendingBetComparator(this));
        List<MinBetItem> enabledBets = fragment.filterEnabledBets(bets);

        // The make-table dialog reads this shared list, so only enabled bets are offered there,
        // while the grid shows all bets.
        XGameApp.getInstance().screens = enabledBets;
        fragment.betAdapter.updateItems(bets, true);
        fragment.betAdapter.notifyDataSetChanged();
        fragment.showRoomInfoIfReady();
        fragment.loadIfReady();
        // Because started is already true, this call requests the top player instead of
        // subscribing again.
        fragment.refreshBetList();
    }

}
