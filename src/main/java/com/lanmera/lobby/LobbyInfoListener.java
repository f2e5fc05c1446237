/*
 * Callback receiving the GroupInfo parsed from each "lt_d" detail response.
 */
package com.lanmera.lobby;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.r.model.GroupInfo;

/**
 * LobbyInfoListener
 */
public interface LobbyInfoListener extends Listener
{
    void onLobbyDetail(GroupInfo groupInfo);
}
