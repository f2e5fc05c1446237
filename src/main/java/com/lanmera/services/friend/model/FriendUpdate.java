package com.lanmera.services.friend.model;

import com.lanmera.net.friend.model.Reply;

/**
 * A friend's reply (bgo) as the board receives it.
 */
public class FriendUpdate extends Reply {

    public FriendUpdate(Reply reply) {
        super(reply.success, reply.message, reply.code);
    }
}
