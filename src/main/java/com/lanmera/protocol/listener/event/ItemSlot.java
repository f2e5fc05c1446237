package com.lanmera.protocol.listener.event;

/**
 * One entry of an o_agx_a item list: name, level, count and id.
 */
public class ItemSlot {
    public final String name;
    public final int level;
    public final int count;
    public final int id;

    public ItemSlot(String name, Integer level, Integer count, Integer id) {
        this.name = name;
        this.level = level;
        this.count = count;
        this.id = id;
    }
}
