/*
 * Player tied to a board controller; createView supplies a TableView built around this piece.
 */
package com.lanmera.table.base;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.ingame.table.Player;
import com.lanmera.ui.table.hud.PlayerSeat;

public class TablePiece extends Player {
	public TablePiece(BaseBoard controller) {
		super(controller);
	}

	@Override
	public PlayerSeat createView() {
		return new TableView(this);
	}
}
