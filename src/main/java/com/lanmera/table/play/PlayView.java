/*
 * Seat view for a GamePlayer, adding nothing to TableView.
 */
package com.lanmera.table.play;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.table.base.TableView;

public class PlayView extends TableView {

	public PlayView(GamePlayer data) {
		super(data);
	}
}
