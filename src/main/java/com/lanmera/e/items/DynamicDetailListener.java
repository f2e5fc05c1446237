/*
 * Callback that receives a single UserProfile through onData.
 */
package com.lanmera.e.items;

import com.lanmera.protocol.game.UserProfile;
import com.lanmera.e.listeners.Listener;

public interface DynamicDetailListener extends Listener {
    void onData(UserProfile list);
}
