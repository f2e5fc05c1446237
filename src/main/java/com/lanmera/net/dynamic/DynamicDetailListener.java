package com.lanmera.net.dynamic;

import com.lanmera.protocol.game.UserProfile;

/**
 * The event page's group listener: the group callback reaches the page under its own name.
 */
public interface DynamicDetailListener extends com.lanmera.e.items.DynamicDetailListener {

    void onDynamicGroupLoaded(UserProfile userProfile);

    @Override
    default void onData(UserProfile list) {
        onDynamicGroupLoaded(list);
    }
}
