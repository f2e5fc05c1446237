package com.lanmera.xiangqi;

import static org.junit.Assert.assertEquals;

import com.lanmera.TableGdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/**
 * The client's move rules (ChessPiece.checkMove and the moves package) on a board of the program's
 * own squares and pieces. Side 0 starts on rows 0-4, side 1 on rows 5-9; types: 0 advisor,
 * 1 elephant, 2 chariot, 3 cannon, 4 horse, 5 soldier, 6 general.
 */
@RunWith(RobolectricTestRunner.class)
public class XiangqiRulesTest {

    private ChessBoard board;

    @Before
    public void setUp() throws Exception {
        TableGdx.game();
        board = new ChessBoard(null);
        board.turn = 0;
        board.squares = new PieceSlot[10][9];
        for (byte r = 0; r < 10; r++) {
            for (byte c = 0; c < 9; c++) {
                board.squares[r][c] = PieceSlot.create(board, r, c);
            }
        }
        board.kings = new ChessPiece[2];
        board.kings[0] = put(6, 0, 0, 4, true);
        board.kings[1] = put(6, 1, 9, 3, true);
    }

    private ChessPiece put(int type, int side, int row, int col, boolean faceUp) {
        ChessPiece piece = ChessPiece.create(board, (byte) type, (byte) (faceUp ? 1 : 0), (byte) side, (byte) side, side == 0);
        board.placePieceAt(piece, (byte) (row << 4 | col));
        return piece;
    }

    /** The legal targets as "row,col", in order. */
    private static String targets(ChessPiece piece) {
        piece.invalidateMoves();
        piece.countMoves();
        Set<String> s = new TreeSet<String>();
        for (PieceSlot slot : piece.moves) {
            s.add(slot.type + "," + slot.variant);
        }
        return String.join(" ", s);
    }

    @Test
    public void eachPieceMovesByItsOwnRule() {
        ChessPiece chariot = put(2, 0, 4, 0, true);
        put(5, 0, 6, 0, true);
        put(5, 1, 4, 2, true);
        // Along its row and column up to a blocker: its own soldier stops it, the enemy one is taken.
        assertEquals("0,0 1,0 2,0 3,0 4,1 4,2 5,0", targets(chariot));

        ChessPiece horse = put(4, 0, 2, 6, true);
        put(5, 0, 2, 7, true);
        // The leg towards column 7 is blocked, so (1,8) and (3,8) are out.
        assertEquals("0,5 0,7 1,4 3,4 4,5 4,7", targets(horse));

        ChessPiece cannon = put(3, 0, 7, 7, true);
        put(5, 1, 7, 4, true);
        put(2, 1, 7, 2, true);
        // Quiet moves need a free path; the capture over exactly one screen is at (7,2).
        assertEquals("3,7 4,7 5,7 6,7 7,2 7,5 7,6 7,8 8,7 9,7", targets(cannon));

        ChessPiece elephant = put(1, 0, 4, 6, true);
        // Never across the river (rows 5-9 for side 0), and only two diagonal steps.
        assertEquals("2,4 2,8", targets(elephant));

        ChessPiece advisor = put(0, 0, 1, 4, true);
        // Within the palace, one diagonal step.
        assertEquals("0,3 0,5 2,3 2,5", targets(advisor));

        ChessPiece soldier = put(5, 0, 3, 4, true);
        ChessPiece crossed = put(5, 0, 5, 8, true);
        // Forward only before the river; sideways too after it; never back.
        assertEquals("4,4", targets(soldier));
        assertEquals("5,7 6,8", targets(crossed));

        // One orthogonal step inside the palace; (1,4) holds its advisor and on (0,3) it would face
        // the other general across an empty file.
        assertEquals("0,5", targets(board.kings[0]));
    }

    @Test
    public void generalsMayNotFaceAndCheckMustBeMet() {
        ChessPiece screen = put(4, 0, 5, 4, true);
        board.squares[9][3].removePiece();
        board.kings[1] = put(6, 1, 9, 4, true);
        // The horse is the only piece between the generals: every move of it opens the file.
        assertEquals("", targets(screen));
        assertEquals(3, board.squares[5][4].getPiece().checkMove((byte) 7, (byte) 5));

        ChessPiece advisor = put(0, 0, 1, 3, true);
        board.squares[5][4].removePiece();
        put(2, 1, 4, 4, true);
        // The enemy chariot on the file gives check: only moves that end it are allowed.
        assertEquals("2,4", targets(advisor));
        assertEquals("0,3 0,5", targets(board.kings[0]));
    }

    @Test
    public void aMoveBackToTheRepeatedPositionIsRefused() {
        ChessPiece chariot = put(2, 0, 4, 0, true);
        IntList start = board.snapshotPositions();
        assertEquals(0, chariot.checkMove((byte) 3, (byte) 0));
        board.previousPosition = start;
        board.squares[4][0].removePiece();
        board.placePieceAt(chariot, (byte) (3 << 4));
        // Without an earlier repetition the way back is open; after A, B, A it is closed.
        assertEquals(0, chariot.checkMove((byte) 4, (byte) 0));
        board.olderPosition = start;
        assertEquals(3, chariot.checkMove((byte) 4, (byte) 0));
    }

    @Test
    public void faceUpPiecesOfTheFaceDownGameLeaveThePalaceAndCrossTheRiver() {
        ChessPiece advisor = put(0, 0, 2, 5, true);
        ChessPiece elephant = put(1, 0, 4, 2, true);
        assertEquals("1,4", targets(advisor));
        assertEquals("2,0 2,4", targets(elephant));

        board.turn = 1;
        assertEquals("1,4 1,6 3,4 3,6", targets(advisor));
        assertEquals("2,0 2,4 6,0 6,4", targets(elephant));

        // A face-down piece still moves as the piece of its square, with the standard limits.
        ChessPiece hidden = put(0, 0, 0, 3, false);
        assertEquals("1,4", targets(hidden));
        assertEquals(true, hidden.isFaceDown());
    }
}
