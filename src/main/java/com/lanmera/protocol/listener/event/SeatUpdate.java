/*
 * Event holding two bytes and the given SeatEntry list itself, so later changes to the list show
 * through.
 */
package com.lanmera.protocol.listener.event;

import java.util.List;

public class SeatUpdate {
    public byte seatCount;
    public byte turn;
    public List<SeatEntry> seats;

    public SeatUpdate(byte sc, byte t, List<SeatEntry> s) {
        this.seatCount = sc;
        this.turn = t;
        this.seats = s;
    }
}
