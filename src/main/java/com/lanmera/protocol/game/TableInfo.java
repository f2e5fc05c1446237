/*
 * Public-field holder for a table's settings: strings for name, owner and passcode, boolean flags,
 * byte-sized options and six lists. The constructor creates all six lists empty, while the strings
 * start null and the bytes and flags at 0 and false. No field is checked, so locked, passcode and
 * isPrivate can disagree with each other.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class TableInfo {
    public String name;
    public String owner;
    public boolean isPrivate;
    public byte type;
    public byte level;
    public int maxPlayers;
    public boolean locked;
    public String passcode;
    public boolean open;
    public byte size;
    public byte speed;
    public byte timeLimit;
    public byte rounds;
    public byte stake;
    public byte pace;
    public List<Integer> seatIds;
    public List<String> labels;
    public List<String> notes;
    public List<String> tagList;
    public List<String> rules;
    public List<String> chat;

    public TableInfo() {
        this.seatIds = new ArrayList<>();
        this.labels = new ArrayList<>();
        this.notes = new ArrayList<>();
        this.tagList = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.chat = new ArrayList<>();
    }
}
