/*
 * Builds the top-player panel from a received profile on the UI thread, or hides the panel on
 * compact screens.
 */
package com.lanmera.outgame.view.game;

import android.view.View;

import com.lanmera.protocol.game.UserProfile;

import gp.gamedanhbaimega68.gma576.R;

class TopPlayerUpdater implements Runnable {

    final MinBetListFragment fragment;
    final UserProfile player;

    TopPlayerUpdater(MinBetListFragment fragment, UserProfile player) {
        this.fragment = fragment;
        this.player = player;
    }

    @Override
    public void run() {
        View topPlayer = fragment.rootView.findViewById(R.id.layout_minbet_list_top_player);
        if (fragment.compactScreen) {
            topPlayer.setVisibility(View.GONE);
        } else {
            // A new presenter replaces any earlier one, and its hasSelf flag decides the next
            // step.
            fragment.topPlayer = new GameListPresenter(player, topPlayer);
            if(fragment.topPlayer.hasSelf == false) {
                // Without the player's own data, that data is requested. The reply goes to
                // PlayerUpdateRunnable, which finishes the readiness checks.
                fragment.isShowingFor(fragment.getGroupName());
            } else {
                fragment.showRoomInfoIfReady();
            }
            // This runs in either branch, so the loading indicator can close as soon as all the
            // required state is present.
            fragment.loadIfReady();
        }
    }

}
