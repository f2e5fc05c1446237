package com.lanmera.services.friend.model;

import com.lanmera.net.friend.model.ScheduledInfo;

/**
 * A friend's changed variables (buddyVariablesUpdate) as the board receives them.
 */
public class FriendProfile extends ScheduledInfo {

    public FriendProfile(ScheduledInfo info) {
        super(info.response, info.pending);
    }
}
