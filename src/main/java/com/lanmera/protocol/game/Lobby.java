/*
 * Public-field holder whose constructor starts playerIds as an empty list, so it is never null at
 * first.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class Lobby {
    public int roomId;
    public String title;
    public List<Integer> playerIds;

    public Lobby() {
        this.playerIds = new ArrayList<>();
    }
}
