/*
 * Runnable that appends received groups to the shared AppConfig.listeners list, gives every group
 * in it a new empty item list, and reports through setMessageCount how many groups have a level
 * above zero.
 */
package com.lanmera.base.activity;

import com.lanmera.net.AppConfig;
import com.lanmera.net.friend.model.SessionData;

import java.util.ArrayList;
import java.util.List;

class GroupListUpdater implements Runnable {
    final BaseHomeActivity activity;
    final List groups;

    GroupListUpdater(BaseHomeActivity activity, List entry) {
        this.activity = activity;
        this.groups = entry;
    }

    @Override
    public void run() {
        AppConfig.listeners.addAll(groups);
        if (AppConfig.listeners.size() > 0) {
            int level = 0;
            for (int f = 0; f < AppConfig.listeners.size(); f++) {
                SessionData group = AppConfig.listeners.get(f);
                // This resets the items of groups that were already in the list, not only the
                // newly added ones.
                group.setItems(new ArrayList());
                if (group.getLevel() > 0) {
                    level++;
                }
            }
            activity.setMessageCount(level);
        }
    }
}
