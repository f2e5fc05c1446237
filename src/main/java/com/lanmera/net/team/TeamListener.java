package com.lanmera.net.team;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.team.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;

import java.util.ArrayList;

/**
 * Callbacks from TeamExtensionHandler; target may be null when the reply had no "tc" key.
 */
public interface TeamListener extends Listener {

    void onTeamTarget(String target, byte status);

    void onTeamList(byte status, ArrayList<PlayerState> items, byte type);

    void onPlayerInfo(PlayerInfo info);

}
