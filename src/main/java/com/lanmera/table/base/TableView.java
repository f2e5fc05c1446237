/*
 * Seat view for a GamePlayer, adding nothing to PlayerScreen.
 */
package com.lanmera.table.base;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.ingame.table.PlayerScreen;

public class TableView extends PlayerScreen {

	public TableView(GamePlayer data) {
		super(data);
	}
}
