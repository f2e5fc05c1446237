/*
 * Public-field holder for a match's metadata and its player profiles. Times, winner and loser are
 * plain strings, and difficulty, phase and mode are bytes, none of them checked. The constructor
 * creates players empty, and every other field begins null, false or 0.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class MatchDetail {
    public String token;
    public String map;
    public String startTime;
    public String endTime;
    public int turn;
    public String version;
    public String note;
    public String winner;
    public String loser;
    public String region;
    public String host;
    public boolean ranked;
    public boolean finished;
    public byte difficulty;
    public byte phase;
    public byte mode;
    public List<PlayerProfile> players;

    public MatchDetail() {
        this.players = new ArrayList<>();
    }
}
