package com.lanmera.xiangqi;

import static com.lanmera.game.TableSession.tap;
import static com.lanmera.game.TableSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.e.b.a.a.f;
import com.lanmera.game.TableSession;
import com.lanmera.xiangqi.online.OnlineGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Xiangqi at the table: the player (seat 1, rows 0-4) taps pieces and squares; the other seat is a second
 * connection that the test drives. An illegal target is refused by the client's rules; a surrender ends the game and
 * costs the table's bet.
 */
@RunWith(RobolectricTestRunner.class)
public class XiangqiTableTest {

    private TableSession session;

    @Before
    public void login() throws Exception {
        session = new TableSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private OnlineGame start(String group) throws Exception {
        OnlineGame game = (OnlineGame) session.join(group, 100);
        TableSession.Opponent other = session.opponent("tester02", "secret02", group, 100);
        tap("San sang");
        other.send("rdy", new f());
        until(() -> game.board.squares[3][0].getPiece() != null && game.getCurrentPlayer().getState() == 1);
        // an illegal target (a soldier two steps ahead) is refused: nothing moves
        tap(game.board.squares[3][0], 0.5f);
        tap(game.board.squares[5][0], 0.5f);
        TableSession.frames(10);
        assertNull(game.board.squares[5][0].getPiece());
        // one step ahead is played, and the other seat answers with its own soldier
        tap(game.board.squares[4][0], 0.5f);
        until(() -> game.board.squares[4][0].getPiece() != null);
        f move = new f();
        move.a("f", (byte) (6 << 4 | 8));
        move.a("t", (byte) (5 << 4 | 8));
        other.send("pc", move);
        until(() -> game.board.squares[5][8].getPiece() != null);
        return game;
    }

    @Test
    public void faceDownPieceTurnsUpThenDrawAccepted() throws Exception {
        OnlineGame game = (OnlineGame) session.join("cup01", 100);
        assertEquals(1, game.board.turn);
        TableSession.Opponent other = session.opponent("tester02", "secret02", "cup01", 100);
        tap("San sang");
        other.send("rdy", new f());
        until(() -> game.board.squares[3][0].getPiece() != null && game.getCurrentPlayer().getState() == 1);
        assertTrue(game.board.squares[3][0].getPiece().isFaceDown());
        // the face-down piece moves as the piece of its square (a soldier) and is told its kind once moved
        tap(game.board.squares[3][0], 0.5f);
        tap(game.board.squares[4][0], 0.5f);
        until(() -> game.board.squares[4][0].getPiece() != null && !game.board.squares[4][0].getPiece().isFaceDown());
        // the other seat offers a draw; the player accepts it and the game ends
        other.send("ch", new f());
        until(() -> ShadowDialog.getLatestDialog() != null);
        TableSession.confirm();
        until(() -> game.getPhase2() == 2);
    }

    /** The seconds the table's countdown shows. */
    private static int countdown(OnlineGame game) {
        for (Actor a : game.getBoardView().getTimeline().getChildren()) {
            if (a instanceof Label) {
                return Integer.parseInt(((Label) a).getText().toString());
            }
        }
        throw new AssertionError("no countdown");
    }

    /** Alone at the table: a stand-in opponent takes the other seat, answers a move with a soldier's step, accepts a draw. */
    @Test
    public void aloneAgainstTheStandInThenDrawAccepted() throws Exception {
        OnlineGame game = (OnlineGame) session.join("ctg01", 100);
        // the host's countdown to be ready
        int first = countdown(game);
        // the title: game, level and table number of the table's name
        assertNotNull(TableSession.find(TableSession.stage().getRoot(), "Co tuong - phong 01 - ban 1"));
        assertNotNull(TableSession.button(TableSession.stage().getRoot(), "Cho choi"));
        tap("San sang");
        until(() -> game.board.squares[3][0].getPiece() != null && game.getCurrentPlayer().getState() == 1);
        tap(game.board.squares[3][0], 0.5f);
        tap(game.board.squares[4][0], 0.5f);
        // the stand-in answers with one of its soldiers a step ahead, onto row 5
        until(() -> game.board.squares[4][0].getPiece() != null
                && java.util.stream.IntStream.range(0, 9).filter(c -> game.board.squares[5][c].getPiece() != null).count() == 1);
        tap(game.getBoardView().seatPanel.menuButton, 0.5f);
        tap(TableSession.button(TableSession.stage().getRoot(), "Co cau hoa"), 0.5f);
        TableSession.confirm();
        until(() -> game.getPhase2() == 2);
        // continuing, the host is given its countdown to be ready again, no longer than the first
        tap("Tiep tuc");
        until(() -> game.getBoardView().getTimeline().isVisible());
        assertTrue(countdown(game) + " after " + first, countdown(game) <= first);
    }

    /** Drags the square's piece, as a finger would, to a point of the board and lifts it there. */
    private static void drag(PieceSlot from, ChessBoard board, float x, float y) {
        Vector2 p = TableSession.stage().stageToScreenCoordinates(from.localToStageCoordinates(new Vector2()));
        Vector2 q = TableSession.stage().stageToScreenCoordinates(board.localToStageCoordinates(new Vector2(x, y)));
        InputProcessor input = Gdx.input.getInputProcessor();
        // rounded, not cut: the screen's y runs down, and 17.99997 must touch at 18
        input.touchDown(Math.round(p.x), Math.round(p.y), 0, 0);
        for (int i = 1; i <= 10; i++) {
            input.touchDragged(Math.round(p.x + (q.x - p.x) * i / 10), Math.round(p.y + (q.y - p.y) * i / 10), 0);
        }
        input.touchUp(Math.round(q.x), Math.round(q.y), 0, 0);
        TableSession.frames(12);
    }

    /** A piece dragged to the board's right or top edge, just past the last column or row, stays; the board still plays. */
    @Test
    public void dragToTheBoardEdgeMovesNothing() throws Exception {
        OnlineGame game = (OnlineGame) session.join("ctg01", 100);
        tap("San sang");
        until(() -> game.board.squares[3][0].getPiece() != null && game.getCurrentPlayer().getState() == 1);
        ChessBoard board = game.board;
        PieceSlot soldier = board.squares[3][0];
        drag(soldier, board, board.originX + board.boardWidth, soldier.getY());
        drag(soldier, board, soldier.getX(), board.originY + board.boardHeight);
        assertNotNull(soldier.getPiece());
        tap(soldier, 0.5f);
        tap(board.squares[4][0], 0.5f);
        until(() -> board.squares[4][0].getPiece() != null);
    }

    @Test
    public void movesThenSurrender() throws Exception {
        OnlineGame game = start("ctg01");
        assertEquals(0, game.board.turn);
        until(() -> game.getCurrentPlayer().getState() == 1);
        long balance = game.getCurrentPlayer().getBalance();
        // surrender from the table menu, confirmed
        tap(game.getBoardView().seatPanel.menuButton, 0.5f);
        tap(TableSession.button(TableSession.stage().getRoot(), "Co xin thua"), 0.5f);
        TableSession.confirm();
        until(() -> game.getPhase2() == 2);
        // the table's bet goes to the winner, at the table and in the coin the server keeps
        until(() -> game.getCurrentPlayer().getBalance() == balance - 100);
        assertEquals(balance - 100, session.coin("tester01"));
    }
}
