/*
 * Holds a team id with member ids and names in two lists, both created empty; nothing pairs them
 * by index.
 */
package com.lanmera.protocol.game;

import java.util.ArrayList;
import java.util.List;

public class TeamInfo {
    public int teamId;
    public List<Integer> memberIds;
    public List<String> memberNames;

    public TeamInfo() {
        this.memberIds = new ArrayList<>();
        this.memberNames = new ArrayList<>();
    }
}
