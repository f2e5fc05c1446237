/*
 * Decides whether an elephant may move to a square: exactly two squares diagonally, with the
 * square midway required to be empty. canMoveTo branches first on the board's turn and the
 * inherited flipState, then on side 0 or 1. The second rule set also keeps each side on its own
 * half of the board. A side value other than 0 or 1 matches neither block, so it yields false.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Elephant extends ChessPiece{
	public Elephant(ChessBoard cb, byte pieceType, byte side, byte row,
			byte col, boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}
	
	@Override
	public boolean canMoveTo(byte row, byte col)
	{
		PieceSlot[][] squares = board.squares;
		int orgX = getRow();
		int orgY = getCol();
		byte turn = board.turn;
		// hor stays false unless one of the four diagonal cases below accepts the move.
		boolean hor = false;
		
		// Taken when turn is neither 0 nor 1, or when turn is 1 with flipState nonzero; no
		// half-board limit applies to either side here.
		if( turn != 0 && (turn != 1 || flipState != 0) )
		{
			if(side == 0)
			{
				if (row == orgX - 2 && col == orgY - 2) // Go up 2 and left 2
				{
					// The midpoint square (orgX-1, orgY-1) blocks the move when occupied, so going
					// from (4,2) to (2,0) requires (3,1) to be empty.
					if (squares[orgX - 1][orgY - 1].isEmpty()) {
						// An empty target, or one whose piece setController accepts, completes the
						// move.
						if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}
				} 
				else if (row == orgX - 2 && col == orgY + 2) // Go up 2 and right 2
				{
					if (squares[orgX - 1][orgY + 1].isEmpty()) {
						if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}
				} 
				else if (row == orgX + 2 && col == orgY - 2) // Go down 2 and left 2
				{
					if (squares[orgX + 1][orgY - 1].isEmpty()) {
						if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}
				} 
				else if (row == orgX + 2 && col == orgY + 2) // Go down 2 and right 2
				{
					if (squares[orgX + 1][orgY + 1].isEmpty()) {
						if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
							hor = true;
						}
					}
				}
			}
			
			if(side == 1)
			{
				// Unlike the side 0 cases, the midpoint test is folded into the condition. If it
				// fails, the later else-if cases cannot match the same target, so hor still ends
				// false.
				if( (row == orgX - 2 && col == orgY - 2) && squares[orgX - 1][orgY - 1].isEmpty() ) // Up 2 and left 2
				{
					if( squares[row][col].isEmpty() ||setController(squares[row][col].getPiece()) )
					{
						hor = true;
					}
				}
				else if( row == orgX - 2 && col == orgY + 2 ) // Go up 2 and right 2
				{
					if( squares[orgX - 1][orgY + 1].isEmpty() )
					{
						if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
						{
							hor = true;
						}

					}
				}
				else if( row == orgX + 2 && col == orgY - 2 ) // Go down 2 and left 2
				{
					if( squares[orgX + 1][orgY - 1].isEmpty() )
					{
						if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
						{
							hor = true;
						}

					}
				}
				else if( row == orgX + 2 && col == orgY + 2 ) // Go down 2 and right 2
				{
					if( squares[orgX + 1][orgY + 1].isEmpty() )
					{
						if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
						{
							hor = true;
						}

					}
				}
			}
		}
		else
		{
			// Reached when turn is 0, or when turn is 1 with flipState 0.
			if(side == 0)
			{
				// Side 0 is confined to rows 0-4. From (2,4), the target (4,6) passes this test,
				// while any target in row 5 or above rejects the move.
				if(row >= 0 && row <= 4 && col >= 0 && col <= 8)
				{
					if (row == orgX - 2 && col == orgY - 2) // Go up 2 and left 2
					{
						if (squares[orgX - 1][orgY - 1].isEmpty()) {
							if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
								hor = true;
							}
						}
					} 
					else if (row == orgX - 2 && col == orgY + 2) // Up 2 and right 2
					{
						if (squares[orgX - 1][orgY + 1].isEmpty()) {
							if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
								hor = true;
							}
						}
					} 
					else if (row == orgX + 2 && col == orgY - 2) // Down 2 and left 2
					{
						if (squares[orgX + 1][orgY - 1].isEmpty()) {
							if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
								hor = true;
							}
						}
					} 
					else if (row == orgX + 2 && col == orgY + 2) // Down 2 and right 2
					{
						if (squares[orgX + 1][orgY + 1].isEmpty()) {
							if (squares[row][col].isEmpty() || setController(squares[row][col].getPiece())) {
								hor = true;
							}
						}
					}
				}
			}
			
			if(side == 1)
			{
				// Side 1 is confined to rows 5-9. From (5,2), the target (3,0) fails here before
				// any diagonal case runs.
				if(row >=5 && row <= 9 && col >= 0 && col <= 8)
				{
					if( (row == orgX - 2 && col == orgY - 2) && squares[orgX - 1][orgY - 1].isEmpty() ) // Go up 2 and left 2
					{
						if( squares[row][col].isEmpty() ||setController(squares[row][col].getPiece()) )
						{
							hor = true;
						}
					}
					else if( row == orgX - 2 && col == orgY + 2 ) // Go up 2 and right 2
					{
						if( squares[orgX - 1][orgY + 1].isEmpty() )
						{
							if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
							{
								hor = true;
							}

						}
					}
					else if( row == orgX + 2 && col == orgY - 2 ) // Go down 2 and left 2
					{
						if( squares[orgX + 1][orgY - 1].isEmpty() )
						{
							if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
							{
								hor = true;
							}

						}
					}
					else if( row == orgX + 2 && col == orgY + 2 ) // Go down 2 and right 2
					{
						if( squares[orgX + 1][orgY + 1].isEmpty() )
						{
							if( squares[row][col].isEmpty() || setController(squares[row][col].getPiece()) )
							{
								hor = true;
							}

						}
					}
				}
			}
		}
		return hor;
	}
}
