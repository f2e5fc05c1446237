package com.lanmera.net.event;

import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.net.event.data.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop page's listener: the item list (gil) as shop items, and the item detail (gid) under its own name.
 */
public interface ShopListener extends GameListener {

    void onShopItemList(byte type, int code, List<ShopItem> shopItems);

    void onShopError(RoomInfo roomInfo);

    @Override
    default void onPlayerList(byte kind, int template, List<PlayerInfo> items) {
        List<ShopItem> shopItems = new ArrayList<ShopItem>();
        for (PlayerInfo item : items) {
            shopItems.add((ShopItem) item);
        }
        onShopItemList(kind, template, shopItems);
    }

    @Override
    default void onRoomInfo(RoomInfo info) {
        onShopError(info);
    }
}
