/*
 * Bundles a list of friend entries with a kind and a size. The constructor stores the list
 * reference as given.
 */
package com.lanmera.net.friend.model;

import java.util.List;

public class ItemGroup {

    /**
     * 数据
     */
    public List<FriendInfo> items;

    public short kind;

    /**
     * 尺寸
     */
    public short size;

    public ItemGroup(List<FriendInfo> items, short kind, short size) {
        this.items = items;
        this.kind = kind;
        this.size = size;
    }
}
