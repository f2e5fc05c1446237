/*
 * Read-only description of a table: its title texts, seats, current player, player counts, started
 * flag and phase, supplied by whatever implements it.
 */
package com.lanmera.d.board;

import java.util.ArrayList;

public interface TableInfo {
    public String getTitle();

    public String getSubtitle();

    public String getDescription();

    public ArrayList<GamePlayer> getSeats();

    public GamePlayer getCurrentPlayer();

    public int getPlayerCount();

    public boolean isStarted();

    public byte getPhase();

    public int getMaxPlayers();
}
