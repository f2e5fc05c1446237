/*
 * Table layer whose createCell supplies PlayPiece cells bound to this board.
 */
package com.lanmera.table.play;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.table.base.TableLayer;

public class PlayLayer extends TableLayer {


	@Override
	public GamePlayer createCell() {
		return new PlayPiece(this);
	}
}
