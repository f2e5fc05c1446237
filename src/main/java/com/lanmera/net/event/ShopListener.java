package com.lanmera.net.event;

import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;

import java.util.List;

/**
 * The shop page's listener: the item list (gil) and the item detail (gid) under its own names.
 */
public interface ShopListener extends GameListener {

    void onShopItemList(byte type, int code, List<PlayerInfo> shopItems);

    void onShopError(RoomInfo roomInfo);

    @Override
    default void onPlayerList(byte kind, int template, List<PlayerInfo> items) {
        onShopItemList(kind, template, items);
    }

    @Override
    default void onRoomInfo(RoomInfo info) {
        onShopError(info);
    }
}
