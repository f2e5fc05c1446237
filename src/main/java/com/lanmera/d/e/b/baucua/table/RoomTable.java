/*
 * Table controller whose seats are RoomTablePlayer objects. getCard and getPlayerAt both look a
 * seat up by id and cast it, so a cell of another type would fail the cast.
 */
package com.lanmera.d.e.b.baucua.table;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.e.b.baucua.PlayTableScene;
import com.lanmera.d.e.b.baucua.ThreeCardGame;

public class RoomTable extends PlayTableScene {

	@Override
	public GamePlayer createCell() {
		return new RoomTablePlayer(this);
	}

	public RoomTablePlayer getPlayerAt(int seat) {
		return (RoomTablePlayer)findCellById(seat);
	}

	@Override
	public ThreeCardGame getCard(int seat) {
		return getPlayerAt(seat);
	}
}
