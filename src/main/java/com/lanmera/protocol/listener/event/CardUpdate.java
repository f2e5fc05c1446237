/*
 * Event holding two bytes and the given CardEntry list itself, not a copy.
 */
package com.lanmera.protocol.listener.event;

import java.util.List;

public class CardUpdate {
    public byte cardCount;
    public byte turn;
    public List<CardEntry> cards;

    public CardUpdate(byte cc, byte t, List<CardEntry> c) {
        this.cardCount = cc;
        this.turn = t;
        this.cards = c;
    }
}
