/*
 * Runnable that merges a named list of friends into the shared AppConfig.listeners groups. An
 * existing group with that title gets the friends appended. Otherwise a new SessionData group is
 * built, added to the activity and the shared list, and counted as one new request and one unread.
 * Afterwards, an open chat dialog showing that group is reloaded.
 */
package com.lanmera.base.activity;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.AppConfig;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.SessionData;

import java.util.ArrayList;
import java.util.List;

class FriendGroupAdder implements Runnable {

    final BaseHomeActivity activity;
    final String groupName;
    final List friends;

    FriendGroupAdder(BaseHomeActivity parent, String paramGroupName, List paramFriends) {
        activity = parent;
        groupName = paramGroupName;
        friends = paramFriends;
    }

    @Override
    public void run() {
        // A null group name makes the whole update a no-op.
        if (groupName != null) {
            boolean created = false;
            for (int i = 0; i < AppConfig.listeners.size(); i++) {
                SessionData group = AppConfig.listeners.get(i);
                // The first group whose title is exactly equal receives the friends, and the
                // search stops there.
                if (group.getTitle().equals(groupName)) {
                    group.getItems().addAll(friends);
                    created = true;
                    break;
                }
            }
            if (!created) {
                SessionData group = new SessionData();
                group.setTitle(groupName);
                group.setItems(new ArrayList());
                group.getItems().addAll(friends);
                for (int k = 0; k < friends.size(); k++) {
                    FriendInfo friend = (FriendInfo) friends.get(k);
                }
                activity.addFriendGroup(group);
                AppConfig.listeners.add(group);
                XGameApp.getInstance();
                // Both counters grow by one for each new group, not for each friend in it.
                activity.addBuddyRequests(1);
                activity.addFriendUnread(groupName, 1);
            }
            if ((activity.getChatDialog().isShowing()) && (activity.getChatDialog().getGroupName().equals(groupName))) {
                activity.getChatDialog().reloadGroup(groupName);
            }
        }
    }
}
