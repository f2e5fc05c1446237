/*
 * Serializable pairing of a player name with a byte seat value.
 */
package com.lanmera.protocol.listener.event;

import java.io.Serializable;

public class SeatEntry implements Serializable {
    public String playerName;
    public byte seat;

    public SeatEntry(String n, byte s) {
        this.playerName = n;
        this.seat = s;
    }
}
