/*
 * Applies the player's own game result to the top-player presenter on the UI thread, then rechecks
 * whether the room info and bet list can be shown.
 */
package com.lanmera.outgame.view.game;

import com.lanmera.protocol.game.GameResult;

class PlayerUpdateRunnable implements Runnable {

    final MinBetListFragment fragment;
    final GameResult result;

    PlayerUpdateRunnable(MinBetListFragment fragment, GameResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // This assumes TopPlayerUpdater has already created the presenter, because it is the one
        // that requested this update.
        fragment.topPlayer.setMyPlayer(result);
        fragment.showRoomInfoIfReady();
        fragment.loadIfReady();
    }

}
