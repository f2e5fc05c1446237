/*
 * Decides whether a horse may move to a square by one of eight L-shaped jumps: two squares in one
 * direction and one square across. Each case requires the adjacent square in the two-square
 * direction to be empty before it checks the target.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Horse extends ChessPiece {
	public Horse(ChessBoard cb, byte pieceType, byte side, byte row, byte col,
			boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	@Override
	public boolean canMoveTo(byte row, byte col) {
		boolean hor = false;
		PieceSlot[][] squares = board.squares;
		int orgX = getRow();
		int orgY = getCol();

		if (row == orgX - 2 && (col == orgY - 1 || col == orgY + 1)) // Go up two
																	// squares
		{
			// Requires the row two above to be on the board and at least one neighbouring column
			// to be in range; the blocking square (orgX-1, orgY) is tested next.
			if ((orgX - 2) >= 0 && (orgX - 2) <= 9
					&& (((orgY - 1) >= 0 && (orgY - 1) <= 8) || ((orgY + 1) >= 0 && (orgY + 1) <= 8))) {
				// From (9,1) to (7,2), the square (8,1) must be empty; if it is occupied, hor
				// stays false whatever stands on the target.
				if (squares[orgX - 1][orgY].isEmpty()) {
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}
		} else if (row == orgX + 2 && (col == orgY - 1 || col == orgY + 1)) // Go down two squares
		{
			if ((orgX + 2) >= 0 && (orgX + 2) <= 9
					&& (((orgY - 1) >= 0 && (orgY - 1) <= 8) || ((orgY + 1) >= 0 && (orgY + 1) <= 8))) {
				if (squares[orgX + 1][orgY].isEmpty()) {
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}
		} else if (col == orgY - 2 && (row == orgX - 1 || row == orgX + 1))// Go left two squares
		{
			// The sideways cases follow the same pattern: the column two away must be on the
			// board, and the blocking square is (orgX, orgY-1).
			if ((orgY - 2) >= 0 && (orgY - 2) <= 8
					&& (((orgX - 1) >= 0 && (orgX - 1) <= 9) || ((orgX + 1) >= 0 && (orgX + 1) <= 9))) {
				if (squares[orgX][orgY - 1].isEmpty()) {
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}
		} else if (col == orgY + 2 && (row == orgX - 1 || row == orgX + 1))// Go right two squares
		{
			if ((orgY + 2) >= 0 && (orgY + 2) <= 8
					&& (((orgX - 1) >= 0 && (orgX - 1) <= 9) || ((orgX + 1) >= 0 && (orgX + 1) <= 9))) {
				if (squares[orgX][orgY + 1].isEmpty()) {
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}
		}

		return hor;
	}
}
