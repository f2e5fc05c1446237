package com.lanmera.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.TableSession;
import com.lanmera.game.actor.TableScene;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.table.bonus.BonusPiece;
import com.lanmera.ui.GameStage;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card tables, each joined through the bus and LibgdxActivity against the stand-in server with one stand-in
 * opponent: be dealt, tap cards and the table's buttons, see a move refused by the client's rule check or on the
 * table, finish the round and see the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTablesTest {

    private TableSession session;
    private GameStage stage;
    private BaseBoard board;

    private void join(String group) throws Exception {
        join(group, new java.util.Random());
    }

    /** Logs in, joins a table of the group through the bus and opens it in LibgdxActivity; decks shuffle by random. */
    private void join(String group, java.util.Random random) throws Exception {
        session = new TableSession(random);
        board = session.join(group, 500);
        stage = session.screen().getView();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            frames(1);
        }
        StringBuilder shown = new StringBuilder();
        visible(stage.getRoot(), shown);
        assertTrue("state " + board.getCurrentPlayer().getState() + ", shown: " + shown, done.getAsBoolean());
    }

    /** The visible buttons' and labels' texts, for a failure's message. */
    private static void visible(Group g, StringBuilder b) {
        for (Actor a : g.getChildren()) {
            if (a.isVisible() && (a instanceof TextButton || a instanceof Label)) {
                b.append(a instanceof Label ? ((Label) a).getText() : ((TextButton) a).getText()).append('|');
            } else if (a.isVisible() && a instanceof Group) {
                visible((Group) a, b);
            }
        }
    }

    /** Presses OK on the host's confirm dialog (AppCompat buttons take real touch events). */
    private void confirm() throws InterruptedException {
        frames(5);
        android.view.View ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1);
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        frames(5);
    }

    /** Touches the actor's centre on the screen, as a finger would. */
    private void tap(Actor a) throws InterruptedException {
        tap(a, a.getWidth() / 2);
    }

    /** Touches a card of a hand on its uncovered left edge. */
    private void tap(com.lanmera.game.table.card.Card card) throws InterruptedException {
        tap(card.getView(), 10);
    }

    private void tap(Actor a, float x) throws InterruptedException {
        Vector2 p = a.localToStageCoordinates(new Vector2(x, a.getHeight() / 2));
        stage.stageToScreenCoordinates(p);
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        frames(5);
    }

    /** The visible button showing the given text. */
    private TextButton button(int text) {
        return find(stage.getRoot(), LocaleManager.getString3(text));
    }

    private static TextButton find(Group g, String text) {
        for (Actor a : g.getChildren()) {
            if (a.isVisible() && a instanceof TextButton && text.equals(String.valueOf(((TextButton) a).getText()))) {
                return (TextButton) a;
            } else if (a.isVisible() && a instanceof Group && find((Group) a, text) != null) {
                return find((Group) a, text);
            }
        }
        return null;
    }

    /** A visible label showing the given text, or null. */
    private static Label label(Group g, String text) {
        for (Actor a : g.getChildren()) {
            if (a.isVisible() && a instanceof Label && String.valueOf(((Label) a).getText()).contains(text)) {
                return (Label) a;
            } else if (a.isVisible() && a instanceof Group && label((Group) a, text) != null) {
                return label((Group) a, text);
            }
        }
        return null;
    }

    /**
     * Plays the dealt hand out: sorts it, tries the lowest and highest cards, which make no combination and are refused
     * by the client, then singles from the lowest up (the stand-in passes, so each leads), until the last ends the round.
     */
    private void playOut(int dealt) throws InterruptedException {
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        CardPile played = ((TableScene) board).getPlayedPile();
        assertEquals(dealt, hand.size());
        tap(button(R.string.sap_xep));
        for (int i = 1; i < dealt; i++) {
            assertTrue(hand.get(i - 1).getPowerFor(board.getPendingPhase()) <= hand.get(i).getPowerFor(board.getPendingPhase()));
        }
        assertTrue(hand.get(0).getRank() != hand.get(dealt - 1).getRank());
        tap(hand.get(0));
        tap(hand.get(dealt - 1));
        assertTrue(hand.get(0).getView().isSelected() && hand.get(dealt - 1).getView().isSelected());
        tap(button(R.string.danh));
        assertTrue(label(stage.getRoot(), LocaleManager.getString(R.string.chon_bai_danh_khong_hop_le)) != null);
        assertEquals(dealt, hand.size());
        assertEquals(0, played.size());

        com.lanmera.game.table.card.Card last = null;
        for (int left = dealt; left > 0; left--) {
            last = hand.get(0);
            tap(last);
            tap(button(R.string.danh));
            int size = left - 1;
            until(() -> hand.size() == size && (size == 0 || button(R.string.danh) != null));
        }
        until(() -> button(R.string.tiep_tuc) != null);
        assertEquals(last.getCode(), played.get(0).getCode());
        assertTrue(played.get(0).getView().hasParent());
        assertEquals(2, board.getPhase2());
    }

    @Test
    public void tienLen() throws Exception {
        join("tln01");
        assertEquals("com.lanmera.ingame.table.TableScreen", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null);
        assertEquals(13, ((CardActor) board.getSeats().get(1)).getModel().size());
        playOut(13);
        // the table's bet goes from the stand-in to the winner, at the table and in the coin the server keeps
        until(() -> board.getCurrentPlayer().getBalance() == 3000);
        assertEquals(3000, session.coin("tester01"));
    }

    /** With a second player (the test's own connection): the lead it beats goes to the discard pile, drawn at a card's size. */
    @Test
    public void tienLenBeatenLeadToTheDiscardPile() throws Exception {
        join("tln01");
        TableSession.Opponent other = session.opponent("tester02", "secret02", "tln01", 500);
        other.send("rdy", new com.e.b.a.a.f());
        until(() -> board.findCellByName("tester02") != null && board.findCellByName("tester02").isReady());
        // the player is the last to be ready and leads
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null);
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        com.lanmera.game.table.card.Card lead = hand.get(0);
        tap(lead);
        tap(button(R.string.danh));
        until(() -> hand.size() == 12);
        // the second player beats it with the highest card it was dealt
        CardPile dealt = null;
        while (dealt == null) {
            a.a.c.a_2 e = other.next("extensionResponse");
            com.e.b.a.a.b params = (com.e.b.a.a.b) e.c().get("params");
            dealt = "cp".equals(e.c().get("cmd")) && params.b("sc") ? CardPile.fromCodes(params.l("sc")) : null;
        }
        com.lanmera.game.table.card.Card highest = dealt.get(0);
        for (com.lanmera.game.table.card.Card card : dealt) {
            highest = card.getPowerFor(board.getPendingPhase()) > highest.getPowerFor(board.getPendingPhase()) ? card : highest;
        }
        com.e.b.a.a.f beat = new com.e.b.a.a.f();
        beat.a("c", new byte[] {highest.getCode()});
        other.send("pc", beat);
        CardPile discard = ((com.lanmera.ingame.table.DeckHolder) board).getDiscardPile();
        until(() -> discard.size() == 1);
        frames(60);
        assertEquals(lead.getCode(), discard.get(0).getCode());
        assertTrue(discard.get(0).getView().hasParent());
        assertTrue("scale " + discard.get(0).getView().getScaleX(), discard.get(0).getView().getScaleX() > 0);
    }

    /** The new rules' table: the other seats' dealt cards are faded out and cleared. */
    @Test
    public void tienLenMoi() throws Exception {
        join("tnm01");
        assertEquals("com.lanmera.table.base.TableScreen", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null && ((CardActor) board.getSeats().get(1)).getModel().isEmpty());
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        com.lanmera.game.table.card.Card lowest = hand.get(0);
        tap(lowest);
        tap(button(R.string.danh));
        until(() -> hand.size() == 12);
        assertTrue(hand.indexOf(lowest) < 0);
    }

    /** The counting table: at the result a seat with cards left shows their count. */
    @Test
    public void tienLenDemLa() throws Exception {
        join("tnd01");
        assertEquals("com.lanmera.table.play.PlayScreen", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null);
        playOut(13);
        assertTrue(label(stage.getRoot(), LocaleManager.getString(R.string.la, 13)) != null);
    }

    /** A seat of the round that leaves in the middle of the play stays, marked as left, until the round ends. */
    @Test
    public void tienLenLeaverStays() throws Exception {
        join("tln01");
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null);
        com.lanmera.d.board.GamePlayer other = board.getSeats().get(1);
        for (GameServer.Player p : new java.util.ArrayList<>(session.server.findPlayer("tester01").room.players)) {
            if (!"tester01".equals(p.name)) {
                session.server.leave(p);
            }
        }
        until(other::isWaiting);
        assertTrue(board.getSeats().contains(other));
    }

    @Test
    public void sam() throws Exception {
        join("xam01");
        assertEquals("com.lanmera.table.bonus.BonusScreen", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> button(R.string.bao_xam) != null);

        // declare sam, confirmed on the host's dialog; the declarer leads the play
        tap(button(R.string.bao_xam));
        confirm();
        until(() -> button(R.string.danh) != null);
        assertEquals(1, ((BonusPiece) board.getCurrentPlayer()).seat);
        playOut(10);

        // the next round: decline, and the play starts without a declarer
        tap(button(R.string.tiep_tuc));
        until(() -> button(R.string.bo_bao) != null);
        tap(button(R.string.bo_bao));
        until(() -> button(R.string.danh) != null);
        assertEquals(0, ((BonusPiece) board.getCurrentPlayer()).seat);
    }

    /** Selects the card with the highest code not among the kept ones and discards it. */
    private void discard(CardPile hand, CardPile keep) throws InterruptedException {
        com.lanmera.game.table.card.Card highest = null;
        for (com.lanmera.game.table.card.Card card : hand) {
            if (keep.indexOf(card) < 0 && (highest == null || card.getCode() > highest.getCode())) {
                highest = card;
            }
        }
        int left = hand.size() - 1;
        tap(highest);
        tap(button(R.string.danh));
        until(() -> hand.size() == left);
    }

    @Test
    public void phom() throws Exception {
        join("pom01", new java.util.Random(4));
        assertEquals("com.lanmera.card.meld.ActionMenu", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> button(R.string.danh) != null);
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        assertEquals(10, hand.size());

        // two cards are no discard: refused by the client
        tap(hand.get(0));
        tap(hand.get(1));
        tap(button(R.string.danh));
        assertTrue(label(stage.getRoot(), LocaleManager.getString3(R.string.chon_1_quan_de_danh)) != null);
        assertEquals(10, hand.size());
        tap(hand.get(0));
        tap(hand.get(1));
        discard(hand, new CardPile());

        // the stand-in draws and throws; take its discard with two cards that make a meld with it
        until(() -> button(R.string.an) != null);
        com.lanmera.game.table.card.Card taken = ((com.lanmera.card.meld.GameTable) board).lastDiscard;
        // its discard lies face up, as every discard does
        assertTrue(taken.getView().isFaceUp());
        CardPile meld = new CardPile();
        for (int i = 0; i < hand.size() && meld.isEmpty(); i++) {
            for (int j = i + 1; j < hand.size() && meld.isEmpty(); j++) {
                CardPile line = new CardPile();
                line.append(hand.get(i));
                line.append(hand.get(j));
                line.append(taken);
                if (com.lanmera.solver.chain.Line.isLine(line)) {
                    meld = line;
                }
            }
        }
        tap(meld.get(0));
        tap(meld.get(1));
        tap(button(R.string.an));
        until(() -> hand.size() == 10 && button(R.string.danh) != null);
        assertTrue(hand.indexOf(taken) >= 0);
        discard(hand, meld);

        // draw, discard; draw again and, after three discards, lay the melds down
        until(() -> button(R.string.boc) != null);
        tap(button(R.string.boc));
        until(() -> button(R.string.danh) != null);
        discard(hand, meld);
        until(() -> button(R.string.boc) != null);
        tap(button(R.string.boc));
        until(() -> button(R.string.ha_phom) != null);
        tap(button(R.string.ha_phom));
        until(() -> hand.size() <= 7 && button(R.string.danh) != null);
        assertTrue(hand.indexOf(taken) < 0);

        // the last discard ends the round
        discard(hand, new CardPile());
        until(() -> button(R.string.tiep_tuc) != null);
        assertEquals(2, board.getPhase2());
        // the hands the result reveals are face up, the other's laid out at its seat, not piled at one point
        frames(60);
        for (com.lanmera.d.board.GamePlayer seat : board.getSeats()) {
            java.util.Set<Float> xs = new java.util.HashSet<Float>();
            for (com.lanmera.game.table.card.Card card : ((CardActor) seat).getModel()) {
                assertTrue(seat.getName(), card.getView().isFaceUp());
                xs.add(card.getView().localToStageCoordinates(new Vector2()).x);
            }
            assertEquals(seat.getName(), ((CardActor) seat).getModel().size(), xs.size());
        }
    }

    @Test
    public void mauBinh() throws Exception {
        join("mbh01");
        assertEquals("com.lanmera.cards.arrange.MauBinhBoard", stage.getClass().getName());
        tap(button(R.string.san_sang));
        until(() -> find(stage.getRoot(), "Binh xong") != null);
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        assertEquals(13, hand.size());
        com.lanmera.cards.arrange.MauBinhBoard rows = (com.lanmera.cards.arrange.MauBinhBoard) stage;
        assertTrue(rows.getChiHead().isVisible() && rows.getChiTail().isVisible());
        // the dealt hand is laid out on the screen
        until(() -> hand.get(12).getView().localToStageCoordinates(new Vector2(0, 0)).x < stage.getWidth());

        // confirming before the rows are full is refused by the client
        tap(find(stage.getRoot(), "Binh xong"));
        assertTrue(label(stage.getRoot(), LocaleManager.getString(R.string.ban_chua_xep_bai_xong)) != null);

        // the auto-arrange fills the three rows, and the confirmed hand ends the round
        tap(find(stage.getRoot(), "T\u1ef1 \u0111\u1ed9ng binh"));
        assertEquals(3, rows.getChiHead().getCards().size());
        assertEquals(5, rows.getChiMiddle().getCards().size());
        assertEquals(5, rows.getChiTail().getCards().size());
        tap(find(stage.getRoot(), "Binh xong"));
        until(() -> board.getPhase2() == 2 && button(R.string.tiep_tuc) != null);
        assertTrue(((com.lanmera.cards.arrange.HandArrangePlayer) board.getCurrentPlayer()).isConfirmed());
        // both seats' rows, the other's revealed by the result, are face up
        int up = 0;
        for (com.lanmera.d.board.GamePlayer seat : board.getSeats()) {
            for (Actor row : ((Group) seat.getView()).getChildren()) {
                for (com.lanmera.game.table.card.Card card : row instanceof com.lanmera.cards.arrange.ChiView
                        ? ((com.lanmera.cards.arrange.ChiView) row).getCards() : new CardPile()) {
                    up += card.getView().isFaceUp() ? 1 : 0;
                }
            }
        }
        assertEquals(26, up);

        // the next round deals a new hand to arrange
        tap(button(R.string.tiep_tuc));
        until(() -> find(stage.getRoot(), "Binh xong") != null && hand.size() == 13);
        assertEquals(0, rows.getChiHead().getCards().size());
    }

    /** Drags the card, as a finger would, onto the row at the given point of it, and lifts it there. */
    private void drag(com.lanmera.core.ui.widget.card.Card card, Actor row, float x) throws InterruptedException {
        until(card::isDraggable);
        Vector2 p = stage.stageToScreenCoordinates(card.localToStageCoordinates(new Vector2(10, card.getHeight() / 2)));
        Vector2 q = stage.stageToScreenCoordinates(row.localToStageCoordinates(new Vector2(x, 40)));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            stage.touchDragged((int) (p.x + (q.x - p.x) * i / 10), (int) (p.y + (q.y - p.y) * i / 10), 0);
        }
        stage.touchUp((int) q.x, (int) q.y, 0, 0);
        frames(5);
    }

    @Test
    public void mauBinhByHand() throws Exception {
        join("mbh01");
        tap(button(R.string.san_sang));
        until(() -> find(stage.getRoot(), "Binh xong") != null);
        CardPile hand = ((CardActor) board.getCurrentPlayer()).getModel();
        com.lanmera.cards.arrange.MauBinhBoard rows = (com.lanmera.cards.arrange.MauBinhBoard) stage;
        CardPile head = rows.getChiHead().getCards(), middle = rows.getChiMiddle().getCards();
        CardPile tail = rows.getChiTail().getCards();

        // a tapped card is selected, and a tap on an empty row moves the selection into it
        com.lanmera.game.table.card.Card card = hand.get(0);
        until(card.getView()::isDraggable);
        tap(card);
        assertTrue(card.getView().isSelected());
        tap(rows.getChiHead(), 10);
        assertTrue(head.size() == 1 && head.indexOf(card) == 0 && hand.size() == 12);
        // a card dragged onto another row moves there
        drag(card.getView(), rows.getChiTail(), 10);
        assertTrue(head.isEmpty() && tail.indexOf(card) == 0);

        // the auto-arrange fills the rows; a card dragged onto a card of another row swaps with it
        tap(find(stage.getRoot(), "T\u1ef1 \u0111\u1ed9ng binh"));
        com.lanmera.game.table.card.Card front = head.get(0), back = middle.get(0);
        drag(front.getView(), rows.getChiMiddle(), 10);
        assertTrue(head.indexOf(back) >= 0 && middle.indexOf(front) >= 0 && head.size() == 3);
        byte[] arranged = head.toCodes();
        tap(find(stage.getRoot(), "Binh xong"));
        until(() -> board.getPhase2() == 2 && button(R.string.tiep_tuc) != null);

        // the result shows the hand the server sent back, its first three cards in the seat's front row
        boolean shown = false;
        for (Actor row : ((Group) board.getCurrentPlayer().getView()).getChildren()) {
            shown |= row instanceof com.lanmera.cards.arrange.ChiView
                    && java.util.Arrays.equals(arranged, ((com.lanmera.cards.arrange.ChiView) row).getCards().toCodes());
        }
        assertTrue(shown);
    }
}
