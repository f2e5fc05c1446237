/*
 * Pairs a name with a byte level.
 */
package com.lanmera.protocol.listener.event;

public class ShortName {
    public String name;
    public byte level;

    public ShortName(String n, byte l) {
        this.name = n;
        this.level = l;
    }
}
