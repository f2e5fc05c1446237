/*
 * Decides whether a cannon may move to a square on the 10-row by 9-column board. canMoveTo accepts
 * only targets in the origin's row or column. An empty target needs a clear path, and an occupied
 * target that setController accepts needs exactly one piece between origin and target.
 */
package com.lanmera.xiangqi.moves;

import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.xiangqi.ChessPiece;
import com.lanmera.xiangqi.PieceSlot;

public class Cannon extends ChessPiece {
	public Cannon(ChessBoard cb, byte pieceType, byte side, byte row, byte col,
			boolean requestFocus) {
		super(cb, pieceType, side, row, col, requestFocus);
	}

	@Override
	public boolean canMoveTo(byte row, byte col) {
		int j = col;
		int i = row;
		// hor starts true and is overwritten by each branch below; res records whether a blocking
		// piece turned up during a non-capturing move.
		boolean hor = true;
		boolean res = false;
		PieceSlot[][] squares = board.squares;
		byte orgX = getRow();
		byte orgY = getCol();

		if (!(i >= 0 && i <= 9 && j >= 0 && j <= 8))
			hor = false;
		else {
			if (!(i == orgX || j == orgY))
				hor = false;
			else if (i >= 0 && i <= 9 && j >= 0 && j <= 8) {
				if (!(i == orgX || j == orgY))
					hor = false;
				else {
					// Non-capturing move: the scans below include the empty target itself and stop
					// at the first occupied square.
					if (squares[i][j].isEmpty()) {
						if (i == orgX && (j >= 0 && j <= 8)) {
							if (j > orgY) {
								for (int jj = orgY + 1; jj <= j; jj++) {
									if (!squares[i][jj].isEmpty()) {
										res = true;
										break;
									}
								}
								if (res)
									hor = false;
								else
									hor = true;
							} else if (j < orgY) {
								for (int jj = j; jj <= orgY - 1; jj++) {
									if (!squares[i][jj].isEmpty()) {
										res = true;
										break;
									}
								}
								if (res)
									hor = false;
								else
									hor = true;
							}
						} else if (j == orgY && (i >= 0 && i <= 9)) {
							if (i > orgX) {
								for (int ii = orgX + 1; ii <= i; ii++) {
									if (!squares[ii][j].isEmpty()) {
										res = true;
										break;
									}
								}
								if (res)
									hor = false;
								else
									hor = true;
							} else if (i < orgX) {
								for (int ii = i; ii <= orgX - 1; ii++) {
									if (!squares[ii][j].isEmpty()) {
										res = true;
										break;
									}
								}
								if (res)
									hor = false;
								else
									hor = true;
							}
						}
					} else {
						if (setController(squares[i][j].getPiece())) {
							// a capture needs exactly one piece in between
							int count = 0;
							int jj = 0;
							int ii = 0;

							// Counts occupied squares strictly between origin and target,
							// excluding both ends. A cannon at (2,1) capturing at (2,7) with only
							// (2,4) occupied in between gives count 1, so the move passes; with
							// both (2,4) and (2,5) occupied the count is 2 and the move fails.
							if (i == orgX && (j >= 0 && j <= 8)) {
								if (j > orgY) {
									for (jj = orgY + 1; jj < j; jj++) {
										if (!squares[i][jj].isEmpty()) {
											count++;
										}
									}
								} else if (j < orgY) {
									for (jj = j + 1; jj <= orgY - 1; jj++) {
										if (!squares[i][jj].isEmpty()) {
											count++;
										}
									}
								}
							} else if (j == orgY && (i >= 0 && i <= 9)) {
								if (i > orgX) {
									for (ii = orgX + 1; ii < i; ii++) {
										if (!squares[ii][j].isEmpty()) {
											count++;
										}
									}
								} else if (i < orgX) {
									for (ii = i + 1; ii <= orgX - 1; ii++) {
										if (!squares[ii][j].isEmpty()) {
											count++;
										}
									}
								}
							}

							// Zero screens or two or more screens both reject the capture.
							if (count == 1)
								hor = true;
							else
								hor = false;

						}

					}
				}
			}
		}
		return hor;
	}
}
