/*
 * Receives user-find results, plus the state flags and group code parsed from "fr" responses.
 */
package com.lanmera.e.room;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.StateFlags;

import java.util.List;

public interface PlayerListListener extends Listener {

    void onPlayersReceived(List<app.buddy.BuddyGroup> list);

    void onRoomInfoReceived(List<StateFlags> flags, String group);

}
