/*
 * Runnable that copies the verified flag from a TimedInfo response onto the friend in allFriends
 * with the same name, then re-sorts filteredFriends and notifies the menu adapter. A null response
 * changes nothing.
 */
package com.lanmera.base.activity;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.outgame.util.AppUtils;

class FriendEntryUpdater implements Runnable {
    final BaseHomeActivity activity;
    final TimedInfo entry;

    FriendEntryUpdater(BaseHomeActivity activity, TimedInfo entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (entry.response != null) {
            // Only the first friend with an equal name is updated, since the loop breaks after it.
            // Sorting and notifying still run when no name matches.
            for (int i = 0; i < activity.allFriends.size(); i++) {
                FriendInfo info = activity.allFriends.get(i);
                if (!info.name.equals(entry.response.getName())) {
                    continue;
                }
                info.verified = entry.response.isVerified();
                activity.refreshFriendList();
                for (FriendInfo infoFiltered : activity.filteredFriends) {
                    if (infoFiltered.name.equals(info.name)) {
                        break;
                    }
                }
                break;
            }

            AppUtils.sortRoomsByPriority(activity.filteredFriends);
            activity.menuAdapter.notifyDataSetChanged();
        }
    }
}
