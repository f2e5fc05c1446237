/*
 * Seat model for the betting table that keeps RoomTablePlayer's point text but shows the seat with
 * a BetChipPanel.
 */
package com.lanmera.d.e.b.baucua.table.bet;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.d.e.b.baucua.table.RoomTablePlayer;

public class BetTablePlayer extends RoomTablePlayer {
	public BetTablePlayer(BaseBoard board) {
		super(board);
	}

	@Override
	public PlayerSeat createView() {
		return new BetChipPanel(this);
	}
}
