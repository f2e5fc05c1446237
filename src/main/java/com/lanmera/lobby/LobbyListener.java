/*
 * Callbacks for the ChannelInfo from "lt_l" responses and the CodeLabel list from "lt_ct"
 * responses.
 */
package com.lanmera.lobby;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.r.model.ChannelInfo;
import com.lanmera.e.r.model.CodeLabel;

import java.util.List;

/**
 * LobbyListener
 */
public interface LobbyListener extends Listener
{
    void onLobbyInfo(ChannelInfo channelInfo);

    void onLobbyTeams(List<CodeLabel> teamsList);
}
