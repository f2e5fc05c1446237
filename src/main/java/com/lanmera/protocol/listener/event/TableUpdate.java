/*
 * Event holding two bytes and the given ItemEntry list itself, not a copy.
 */
package com.lanmera.protocol.listener.event;

import java.util.List;

public class TableUpdate {
    public byte playerCount;
    public byte status;
    public List<ItemEntry> items;

    public TableUpdate(byte pc, byte s, List<ItemEntry> i) {
        this.playerCount = pc;
        this.status = s;
        this.items = i;
    }
}
