/*
 * Board controller whose createCell supplies a TablePiece bound to this board.
 */
package com.lanmera.table.base;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.ingame.table.TableGame;

public class TableLayer extends TableGame {


	@Override
	public GamePlayer createCell() {
		return new TablePiece(this);
	}

}
