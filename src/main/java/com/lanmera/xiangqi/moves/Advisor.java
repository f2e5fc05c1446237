/*
 * Decides whether an advisor may step from its current square to a given one on the shared
 * ChessBoard grid. canMoveTo reads the board's turn and the inherited flipState to choose between
 * two rule sets. Both rule sets accept only a one-square diagonal step onto an empty square or
 * onto a square whose piece setController accepts.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Advisor extends ChessPiece {
	public Advisor(ChessBoard cb, byte pieceType, byte side, byte row,
			byte col, boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	@Override
	public boolean canMoveTo(byte row, byte col) {
		PieceSlot[][] squares = board.squares;
		int orgX = getRow();
		byte orgY = getCol();
		byte turn = board.turn;
		boolean hor = false;

		// True when turn is neither 0 nor 1, or when turn is 1 and flipState is nonzero; turn 1
		// with flipState 0 falls to the else branch. This branch tests only the diagonal step and
		// the target square.
		if (turn != 0 && (turn != 1 || flipState != 0)) {
			if (row == orgX + 1 && col == orgY + 1)// Go down and right
			{
				if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
					hor = true;
				}
			} else if (row == orgX + 1 && col == orgY - 1) // Go down and
															// left
			{
				if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
					hor = true;
				}
			} else if (row == orgX - 1 && col == orgY - 1) // Go up and left
			{
				if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
					hor = true;
				}
			} else if (row == orgX - 1 && col == orgY + 1) // Go up and right
			{
				if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
					hor = true;
				}
			}
		} else {
			// The target must lie in rows 0-2 or 7-9 and columns 3-5. From (1,4), the target (2,5)
			// passes, while (3,5) fails and yields false.
			if ((row >= 0 && row <= 2 && col >= 3 && col <= 5)
					|| (row >= 7 && row <= 9 && col >= 3 && col <= 5)) {
				if (row == orgX + 1 && col == orgY + 1) // Go down and right
				{
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				} else if (row == orgX + 1 && col == orgY - 1) // Go down and
																// left
				{
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				} else if (row == orgX - 1 && col == orgY - 1) // Go up and left
				{
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				} else if (row == orgX - 1 && col == orgY + 1) // Go up and right
				{
					if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			} else {
				hor = false;
			}
		}
		return hor;
	}
}
