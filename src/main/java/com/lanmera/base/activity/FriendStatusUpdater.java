/*
 * Runnable that applies a ScheduledInfo response to the friend in allFriends with the same name.
 * It copies the favorite flag and, when present, the $mood and gr relations as strings, then
 * re-sorts filteredFriends, notifies the menu adapter and refreshes the friend list.
 */
package com.lanmera.base.activity;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.outgame.util.AppUtils;

class FriendStatusUpdater implements Runnable {
    final BaseHomeActivity activity;
    final ScheduledInfo update;

    FriendStatusUpdater(BaseHomeActivity activity, ScheduledInfo update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void run() {
        // A pending update changes nothing, including the list refresh.
        if (!update.pending) {
            for (int i = 0; i < activity.allFriends.size(); i++) {
                FriendInfo info = activity.allFriends.get(i);
                if (!info.name.equals(update.response.getName())) {
                    continue;
                }
                info.favorite = update.response.isFavorite();

                // A missing relation leaves the friend's previous mood or group in place rather
                // than clearing it.
                if (update.response.hasRelation("$mood")) {
                    info.mood = update.response.getRelation("$mood").getStringValue();
                }

                if (update.response.hasRelation("gr")) {
                    info.group = update.response.getRelation("gr").getStringValue();
                }

                for (FriendInfo infoFiltered : activity.filteredFriends) {
                    if (infoFiltered.name.equals(info.name)) {
                        break;
                    }
                }
                // Only the first name match is updated.
                break;
            }
            AppUtils.sortRoomsByPriority(activity.filteredFriends);
            activity.menuAdapter.notifyDataSetChanged();
            activity.refreshFriendList();
        }
    }
}
