package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Soldier extends ChessPiece {
	public Soldier(ChessBoard cb, byte pieceType, byte side, byte row, byte col,
			boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	/**
	 * Accepts one step forward, or one step sideways once the target row is on the far half. Side
	 * 0 advances to higher rows, side 1 to lower; backward steps are never accepted.
	 */
	@Override
	public boolean canMoveTo(byte row, byte col) {
		boolean hor = false;
		PieceSlot[][] squares = board.squares;
		byte orgX = getRow();
		byte orgY = getCol();

		if (side == 0) // moves towards higher rows
		{
			if (row >= 0 && row <= 4) // 0 to 4 cannot go left or right
			{
				if (row == orgX + 1 && col == orgY) // Go down to next square
				{
					if (squares[row][col].isEmpty()) {
						hor = true;
					} else if (setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}

			// The range test is on the target row. So the step from row 4 to 5 counts as forward,
			// and sideways steps start at row 5, e.g. (5,3) to (5,4).
			if (row > 4 && row <= 9) // 5 to 9 can go left right or down
			{
				if ((row == orgX + 1 && col == orgY) // Go down to next square
						|| (row == orgX && col == orgY - 1) // Go left
						|| (row == orgX && col == orgY + 1)) // Go right
				{
					// Stops sideways targets such as column -1 or 9 from indexing squares.
					if ((row >= 0 && row <= 9) && (col >= 0 && col <= 8)) {
						if (squares[row][col].isEmpty()) {
							hor = true;
						} else if (setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}

				}

			}
		}

		if (side == 1) // moves towards lower rows
		{
			if (row <= 9 && row >= 5) // 5 to 9 cannot go left or right
			{
				if (row == orgX - 1 && col == orgY) // Go up to next square
				{
					if (squares[row][col].isEmpty()) {
						hor = true;
					} else if (setController(squares[row][col].getPiece())) {
						hor = true;
					}
				}
			}

			if (row < 5 && row >= 0) // 0 to 4 can go left right or up
			{
				if ((row == orgX - 1 && col == orgY) || // Go up to next square
						(row == orgX && col == orgY - 1) || // Go left
						(row == orgX && col == orgY + 1)) // Go right
				{
					if ((row >= 0 && row <= 9) && (col >= 0 && col <= 8)) {
						if (squares[row][col].isEmpty()) {
							hor = true;
						} else if (setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}

				}

			}
		}
		return hor;
	}
}
