/*
 * Decides whether a chariot may move to a square. The target must be on the 10x9 board and share
 * the origin's row or column, and every square strictly between must be empty. An occupied target
 * passes only if setController accepts its piece.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Chariot extends ChessPiece {
	public Chariot(ChessBoard cb, byte pieceType, byte side, byte row, byte col,
			boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	@Override
	public boolean canMoveTo(byte row, byte col) {
		PieceSlot[][] squares = board.squares;
		byte orgX = getRow();
		byte orgY = getCol();
		// Starts true; the first blocker found between the two ends clears it and breaks the loop.
		boolean hor = true;

		if (row >= 0 && row <= 9 && col >= 0 && col <= 8) {
			if (!(row == orgX || col == orgY)) {
				hor = false;
			} else {
				if (row == orgX && (col >= 0 && col <= 8)) {
					if (col > orgY) {
						for (int j = orgY + 1; j < col; j++) {
							if (!squares[row][j].isEmpty()) {
								hor = false;
								break;
							}
						}
					} else if (col < orgY) {
						for (int j = col + 1; j <= orgY - 1; j++) {
							if (!squares[row][j].isEmpty()) {
								hor = false;
								break;
							}
						}
					}

					// Runs after the path scan, so a blocked path stays false even when the target
					// could be taken; from (0,0) to (0,5) with (0,3) occupied returns false.
					if (!(squares[row][col].isEmpty()) && !setController(squares[row][col].getPiece())) {
						hor = false;
						return hor;
					}
				} else if (col == orgY && (row >= 0 && row <= 9)) {
					if (row > orgX) {
						for (int i = orgX + 1; i < row; i++) {
							if (!squares[i][col].isEmpty()) {
								hor = false;
								break;
							}
						}
					} else if (row < orgX) {
						for (int i = row + 1; i <= orgX - 1; i++) {
							if (!squares[i][col].isEmpty()) {
								hor = false;
								break;
							}
						}
					}

					if (!(squares[row][col].isEmpty()) && !setController(squares[row][col].getPiece())) {
						hor = false;
						return hor;
					}
				}
			}
		}
		else{
			hor = false;
		}
		return hor;
	}
}
