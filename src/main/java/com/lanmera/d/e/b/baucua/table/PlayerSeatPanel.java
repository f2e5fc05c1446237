/*
 * Seat panel for the room table, with no changes from PlayerPanel.
 */
package com.lanmera.d.e.b.baucua.table;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.e.b.baucua.PlayerPanel;

public class PlayerSeatPanel extends PlayerPanel {
    public PlayerSeatPanel(GamePlayer player) {
        super(player);
    }
}
