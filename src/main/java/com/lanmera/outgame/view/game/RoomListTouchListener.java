package com.lanmera.outgame.view.game;

import android.content.Context;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;

/**
 * Forwards a release on the room-list button to the fragment, which reports its group index to the
 * host activity if that activity implements IntCallback.
 */
class RoomListTouchListener extends TouchEffectListener {

    final MinBetListFragment fragment;

    RoomListTouchListener(MinBetListFragment fragment, Context context, int mDown, int mUp, View mView) {
        super(context, mDown, mUp, mView);
        this.fragment = fragment;
    }

    @Override
    public void onReleased() {
        fragment.notifyGroupSelected();
    }

}
