package com.lanmera.services.friend.model;

import com.lanmera.net.friend.model.ItemGroup;

/**
 * A page of friends, friend requests or requests sent (blm, ilm, plm) as the board receives it.
 */
public class FriendStatus extends ItemGroup {

    public FriendStatus(ItemGroup group) {
        super(group.items, group.kind, group.size);
    }
}
