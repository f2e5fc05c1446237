/*
 * Holds a full flag, a capacity and an empty-started TeamInfo list; nothing checks them against
 * each other.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class RoomList {
    public boolean full;
    public int capacity;
    public List<TeamInfo> teams;

    public RoomList() {
        this.teams = new ArrayList<>();
    }
}
