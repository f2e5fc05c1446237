/*
 * Serializable name, icon and short count triple, stored exactly as passed to the constructor.
 */
package com.lanmera.protocol.listener.event;

import java.io.Serializable;

public class ItemEntry implements Serializable {
    public String name;
    public String icon;
    public short count;

    public ItemEntry(String n, String s, short c) {
        this.name = n;
        this.icon = s;
        this.count = c;
    }
}
