/*
 * Shows the stored room info as an invite on the UI thread, once the fragment's readiness checks
 * pass.
 */
package com.lanmera.outgame.view.game;

class ShowRoomInfoRunnable implements Runnable {

    final MinBetListFragment fragment;

    ShowRoomInfoRunnable(MinBetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showInvite(fragment.roomInfo, true, true);
    }

}
