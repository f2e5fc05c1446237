/*
 * Table view whose controller is a new RoomTable each time createController is called.
 */
package com.lanmera.d.e.b.baucua.table;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.e.b.baucua.ThreeCardTableView;

public class RoomTableFactory extends ThreeCardTableView {
	
	@Override
	public BaseBoard createController() {
		return new RoomTable();
	}
}
