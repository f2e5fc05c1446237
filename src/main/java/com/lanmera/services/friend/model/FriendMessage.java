package com.lanmera.services.friend.model;

import com.lanmera.net.friend.model.TimedInfo;

/**
 * A friend's online state change (buddyOnlineStateChange) as the board receives it.
 */
public class FriendMessage extends TimedInfo {

    public FriendMessage(TimedInfo info) {
        super(info.response, info.pending);
    }
}
