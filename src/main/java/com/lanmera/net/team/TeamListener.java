/*
 * Callbacks that receive decoded task replies. onTeamTarget must be implemented, while the list
 * and detail callbacks default to forwarding into hooks that do nothing unless overridden.
 */
package com.lanmera.net.team;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.team.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;

import java.util.ArrayList;

public interface TeamListener extends Listener {

    void onTeamTarget(String target, byte status);

    // The task screens take these under their own names; the defaults hand each one on.
    default void onTeamList(byte status, ArrayList<PlayerState> items, byte type) {
        onQuestsLoaded(status, items, type);
    }

    default void onQuestsLoaded(byte status, ArrayList<PlayerState> items, byte type) {
    }

    default void onPlayerInfo(PlayerInfo info) {
        // The cast selects the other overload; without it, the call would resolve to this method
        // and recurse. The three hooks then run in order.
        onPlayerInfo((com.lanmera.data.model.PlayerInfo) info);
        onRewardReceived(info);
        onRewardRequested(info);
    }

    default void onPlayerInfo(com.lanmera.data.model.PlayerInfo info) {
    }

    default void onRewardReceived(com.lanmera.data.model.PlayerInfo info) {
    }

    default void onRewardRequested(PlayerInfo info) {
    }

}
