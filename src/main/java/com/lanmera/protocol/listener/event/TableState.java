/*
 * Event whose constructor takes the player list before phase and state, unlike the other update
 * events.
 */
package com.lanmera.protocol.listener.event;

import java.util.List;

public class TableState {
    public List<ShortName> players;
    public byte phase;
    public byte state;

    public TableState(List<ShortName> p, byte ph, byte st) {
        this.players = p;
        this.phase = ph;
        this.state = st;
    }
}
