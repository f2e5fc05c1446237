package com.lanmera.net.event.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Built by handleItemInfoList from parallel lists; type and items are not set there.
 */
public class ItemInfo {

    private int id;
    private byte type;
    private String name;
    private boolean flag;
    /**
     * Never reassigned and has no setter; callers add to the list returned by getItems.
     */
    private List<PlayerInfo> items = new ArrayList<>();

    public List<PlayerInfo> getItems() {
        return items;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //hil: 布尔值数据列表中的对应项.
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** The last page of items loaded for this category. */
    private byte page;

    public byte getPage() {
        return page;
    }

    public void setPage(byte page) {
        this.page = page;
    }

    /** The category's id, under the name the shop dialog uses. */
    public int getCategoryId() {
        return id;
    }

    /** The category holds items (gcl "hil"). */
    public boolean hasItem() {
        return flag;
    }

    /** The item shown first when the category opens: its first item, or null before any is loaded. */
    public PlayerInfo getDefaultItem() {
        return items.isEmpty() ? null : items.get(0);
    }
}
