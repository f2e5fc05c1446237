/*
 * Posted once the game config arrives. It builds the views if they were skipped, then continues
 * the bet-list loading.
 */
package com.lanmera.outgame.view.game;

class RefreshRunnable implements Runnable {

    final MinBetListFragment fragment;

    RefreshRunnable(MinBetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.needsSetup) {
            fragment.setupViews();
        }
        fragment.refreshBetList();
    }

}
