/*
 * Pairs an item id with a short quantity.
 */
package com.lanmera.protocol.listener.event;

public class ItemRef {
    public String itemId;
    public short quantity;

    public ItemRef(String id, short q) {
        this.itemId = id;
        this.quantity = q;
    }
}
