/*
 * Mutable card row. The five-argument constructor stores its arguments in declared field order,
 * and the empty constructor leaves every field null or 0.
 */
package com.lanmera.protocol.listener.event;

public class CardEntry {
    public String card;
    public String suit;
    public String cardRank;
    public String value;
    public int count;

    public CardEntry() {
    }

    public CardEntry(String c, String s, String t, String v, int cn) {
        this.card = c;
        this.suit = s;
        this.cardRank = t;
        this.value = v;
        this.count = cn;
    }
}
