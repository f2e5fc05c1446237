/*
 * Click listener for the friend list. It plays the button sound, marks the tapped FriendInfo as
 * seen, re-sorts filteredFriends and notifies the menu adapter.
 */
package com.lanmera.base.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final BaseHomeActivity activity;

    FriendItemClickListener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundManager.playButtonClick();
        // The item comes from the clicked view's own adapter, so position indexes that adapter's
        // data.
        FriendInfo friend = (FriendInfo) parent.getAdapter().getItem(position);
        friend.seen = true;
        AppUtils.sortRoomsByPriority(activity.filteredFriends);
        activity.menuAdapter.notifyDataSetChanged();
    }
}
