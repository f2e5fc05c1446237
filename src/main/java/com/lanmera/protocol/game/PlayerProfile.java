/*
 * Public-field holder for a player's seat, rank and name, plus four lists that the constructor
 * creates empty. Nothing keeps the lists the same length or in step by index.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfile {
    public int seat;
    public byte rank;
    public String name;
    public List<Integer> ids;
    public List<String> names;
    public List<String> tags;
    public List<Integer> scores;

    public PlayerProfile() {
        this.ids = new ArrayList<>();
        this.names = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.scores = new ArrayList<>();
    }
}
