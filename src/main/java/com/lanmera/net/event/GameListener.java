/*
 * Callbacks that receive decoded game replies. Only the room-detail pair has defaults: onRoomInfo
 * forwards to onBuyRequested.
 */
package com.lanmera.net.event;

import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.e.listeners.Listener;

import java.util.List;

public interface GameListener extends Listener {

    void onPlayerList(byte kind, int template, List<PlayerInfo> items);

    void onItemInfoList(byte type, List<ItemInfo> items);

    // The store page takes the item detail as onBuyRequested.
    default void onRoomInfo(RoomInfo info) {
        onBuyRequested(info);
    }

    /**
     * Empty by default, so an implementer that overrides neither room method drops room details.
     */
    default void onBuyRequested(RoomInfo info) {
    }

    void onGameInfo(boolean status, int code, String message);

    void onGameBroadcast(boolean status, int code, String message);
}
