/*
 * Decides whether a general may take one orthogonal step to a square inside either palace area,
 * which is rows 0-2 or rows 7-9 within columns 3-5.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class General extends ChessPiece {
	public General(ChessBoard cb, byte pieceType, byte side, byte row,
			byte col, boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	@Override
	public boolean canMoveTo(byte row, byte col) {
		PieceSlot[][] squares = board.squares;
		byte orgX = getRow();
		byte orgY = getCol();
		boolean hor = false;

		// a General can never leave the palace
		if ((row >= 0 && row <= 2 && col >= 3 && col <= 5) || (row >= 7 && row <= 9 && col >= 3 && col <= 5)) {
			if ((row == orgX + 1 && col == orgY) // Go down
					|| (row == orgX - 1 && col == orgY) // Go up
					|| (row == orgX && col == orgY + 1) // Go right
					|| (row == orgX && col == orgY - 1)) // Go left
			{
				// An empty target, or one whose piece setController accepts, passes. From (0,4),
				// the step to (1,4) can pass, while (0,6) fails the palace test.
				if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
					hor = true;
				}
			}
		}
		return hor;
	}
}
