package com.lanmera.game;

import static com.lanmera.game.TableSession.button;
import static com.lanmera.game.TableSession.find;
import static com.lanmera.game.TableSession.stage;
import static com.lanmera.game.TableSession.tap;
import static com.lanmera.game.TableSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.e.b.baucua.PlayTableScene;
import com.lanmera.d.e.b.baucua.ThreeCardGame;
import com.lanmera.d.e.b.baucua.table.RoomTablePlayer;
import com.lanmera.d.e.b.c.a.bet.BetPlayer;
import com.lanmera.d.e.b.c.a.upcard.UpCardPlayer;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.table.card.Card;
import com.lanmera.net.errors.ServerErrorMessages;
import com.lanmera.game.room.cards.table.betting.lieng.LiengSeat;
import com.lanmera.game.room.cards.table.betting.lieng.LiengTable;
import com.lanmera.ui.popup.BetPopup;

import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The betting tables played from the joined table: ready, bets with the slider popup, call, fold, pot and result. */
@RunWith(RobolectricTestRunner.class)
public class BetTablesTest {

    private TableSession session;

    @Before
    public void login() throws Exception {
        session = new TableSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static BetPopup popup() {
        for (Actor a : stage().getRoot().getChildren()) {
            if (a instanceof BetPopup) {
                return (BetPopup) a;
            }
        }
        return null;
    }

    private static boolean shown(String text) {
        return find(stage().getRoot(), text) != null;
    }

    private static boolean offered(String action) {
        return button(stage().getRoot(), action) != null;
    }

    /** Every card of the seat lies on the screen (the own hand is centred on the screen, not a screen's centre off its seat). */
    private static void onScreen(CardActor seat) {
        for (Card card : seat.getModel()) {
            Vector2 p = card.getView().localToStageCoordinates(new Vector2());
            assertTrue(p.toString(), p.x >= 0 && p.x + card.getView().getWidth() <= stage().getWidth() && p.y >= 0 && p.y <= stage().getHeight());
        }
    }

    /** A ba cay hand's points: the sum of the ranks, modulo 10. */
    private static int points(CardActor seat) {
        int sum = 0;
        for (Card card : seat.getModel()) {
            sum += card.getRank();
        }
        return sum % 10;
    }

    /** Every seat's cards have come to it from the deal (the deal's end at each seat offers the card actions again). */
    private static boolean dealt(BaseBoard board) {
        for (GamePlayer seat : board.getSeats()) {
            for (Card card : ((CardActor) seat).getModel()) {
                if (card.getView().hasActions()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void baCayChallengeSideBetAndBet() throws Exception {
        PlayTableScene board = (PlayTableScene) session.join("bcy01", 100);
        ThreeCardGame me = (ThreeCardGame) board.getCurrentPlayer();
        tap("San sang");
        // bot1 holds the bank; bot2 has bet the minimum
        until(() -> shown("Cuoc") && board.getPhase2() == 5);
        ThreeCardGame banker = (ThreeCardGame) board.findCellByName("bot1");
        ThreeCardGame other = (ThreeCardGame) board.findCellByName("bot2");

        // challenge the banker: the Huc button marks the seats, the seat's button opens the popup
        tap("Huc");
        tap(TableSession.field(banker.getSeatState(), "hucButton"), 0.5f);
        BetPopup popup = popup();
        tap(popup.slider, 1f);
        int challenge = (int) popup.slider.getValue();
        tap(button(popup, "Huc"), 0.5f);
        until(() -> banker.getSeatState().getHucBet() == challenge);

        // side bet on the other player
        tap("Ke");
        tap(TableSession.field(other.getSeatState(), "keButton"), 0.5f);
        popup = popup();
        tap(popup.slider, 0f);
        tap(button(popup, "Ke cua"), 0.5f);
        until(() -> other.getSeatState().getKeBet() == 100);

        // bet against the bank, then the cards: flip them all and lay down; the round ends
        tap("Cuoc");
        popup = popup();
        tap(popup.slider, 1f);
        int bet = (int) popup.slider.getValue();
        tap(button(popup, "Cuoc"), 0.5f);
        until(() -> shown("Lat het") && dealt(board));
        assertEquals(bet, me.getChips());
        tap("Lat het");
        until(() -> shown("Ha bai"));
        tap("Ha bai");
        until(() -> board.getPhase2() == 2);
    }

    /**
     * Ba cay with a second player: the player's hand beats the bank's and takes the bank; as the banker it accepts a
     * challenge, settled at the result with the second player's bet.
     */
    @Test
    public void baCayStealTheBankThenAcceptAChallenge() throws Exception {
        PlayTableScene board = (PlayTableScene) session.join("bcy01", 100);
        ThreeCardGame me = (ThreeCardGame) board.getCurrentPlayer();
        TableSession.Opponent other = session.opponent("tester02", "secret02", "bcy01", 100);
        tap("San sang");
        other.send("rdy", new com.e.b.a.a.f());
        until(() -> shown("Cuoc") && board.getPhase2() == 5);
        tap("Cuoc");
        BetPopup popup = popup();
        tap(popup.slider, 0f);
        tap(button(popup, "Cuoc"), 0.5f);
        betAndLayDown(board, other);
        // the stand-in's deal of the table's first round gives the player 7 points, the bank 5: the bank is taken
        until(() -> board.getPhase2() == 2 && board.getSelected() == me);
        Label said = (Label) ((Group) TableSession.field(me.getView(), "chatBubble")).getChildren().get(0);
        until(() -> said.getText().toString().contains(LocaleManager.getString3(R.string.cuop_chuong)));

        until(() -> offered("Tiep tuc"));
        tap("Tiep tuc");
        other.send("con", new com.e.b.a.a.f());
        // the next round, the player still holding the bank: the second player challenges it, the player accepts
        until(() -> board.getPhase2() == 5 && board.getSelected() == me);
        com.e.b.a.a.f challenge = new com.e.b.a.a.f();
        challenge.a("ph", new byte[] {(byte) me.getSeatIndex()});
        challenge.a("h", new java.util.ArrayList<Integer>(java.util.Arrays.asList(300)));
        other.send("huc", challenge);
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && dialogText().contains("tester02"));
        TableSession.confirm();
        ThreeCardGame challenger = (ThreeCardGame) board.findCellByName("tester02");
        until(() -> challenger.getSeatState().getHucBet() == 300);
        long before = challenger.getBalance();
        betAndLayDown(board, other);
        until(() -> board.getPhase2() == 2);
        // the bet and the challenge both go by the second player's hand against the bank's
        int won = points(challenger) > points(me) ? 1 : -1;
        assertEquals(before + won * 400, challenger.getBalance());
    }

    /** The second player bets 100 against the bank; the cards dealt, the player and the second player lay down. */
    private static void betAndLayDown(BaseBoard board, TableSession.Opponent other) throws Exception {
        com.e.b.a.a.f bet = new com.e.b.a.a.f();
        bet.a("b", 100);
        other.send("bet", bet);
        until(() -> shown("Lat het") && dealt(board));
        tap("Lat het");
        until(() -> shown("Ha bai"));
        tap("Ha bai");
        other.send("down", new com.e.b.a.a.f());
    }

    /** Poker with a second player at the table (the test's own connection): check, its raise, call; pot and result. */
    @Test
    public void pokerCheckThenCallARaise() throws Exception {
        BaseBoard board = session.join("pok01", 100);
        BetPlayer me = (BetPlayer) board.getCurrentPlayer();
        TableSession.Opponent other = session.opponent("tester02", "secret02", "pok01", 100);
        tap("San sang");
        other.send("rdy", new com.e.b.a.a.f());
        // the stand-in opponents check; the player checks too, then the second player raises by 200
        until(() -> offered("Xem bai") && me.getState() == 1);
        tap("Xem bai");
        until(() -> board.getSecondary() != null && "tester02".equals(board.getSecondary().getName()));
        com.e.b.a.a.f raise = new com.e.b.a.a.f();
        raise.a("b", 200);
        other.send("bt", raise);
        // the raise shows over the second player's seat, the sign before the amount
        Label raised = (Label) ((Group) TableSession.field(board.findCellByName("tester02").getView(), "chatBubble"))
                .getChildren().get(0);
        until(() -> raised.getText().toString().contains("Them cuoc $200"));
        // the stand-in opponents call; the player is behind and calls the 200
        until(() -> offered("Theo cuoc") && me.getState() == 1);
        tap("Theo cuoc");
        Label called = (Label) ((Group) TableSession.field(me.getView(), "chatBubble")).getChildren().get(0);
        until(() -> called.getText().toString().contains("Theo $200"));
        until(() -> board.getPhase2() == 2);
        assertEquals(300, me.getChips());
        assertTrue(shown("$1200"));
    }

    /** Xi to: the player picks the card to lay face down, the other one is shown to the table; then folds. */
    @Test
    public void xiToCardChoiceThenFold() throws Exception {
        BaseBoard board = session.join("xit01", 100);
        UpCardPlayer me = (UpCardPlayer) board.getCurrentPlayer();
        tap("San sang");
        until(() -> offered("Up") && me.getState() == 2 && me.getModel().size() == 2);
        Card chosen = me.getModel().getCardAt(1);
        tap(chosen.getView(), 0.5f);
        tap("Up");
        // every seat has chosen: the betting opens, the chosen card first (face down to the others)
        until(() -> board.getPhase2() == 3 && offered("Up bo"));
        assertTrue(me.getModel().getCardAt(0).isSameCardAs(chosen));
        tap("Up bo");
        TableSession.confirm();
        until(() -> board.getPhase2() == 2);
        assertTrue(me.turnedUp);
    }

    /** Bai cao: a bet against the bank, the three cards turned and laid down, the result. */
    @Test
    public void baiCaoBetAndLayDown() throws Exception {
        PlayTableScene board = (PlayTableScene) session.join("bco01", 100);
        RoomTablePlayer me = (RoomTablePlayer) board.getCurrentPlayer();
        tap("San sang");
        until(() -> offered("Cuoc") && board.getPhase2() == 5);
        tap("Cuoc");
        BetPopup popup = popup();
        tap(popup.slider, 0f);
        tap(button(popup, "Cuoc"), 0.5f);
        until(() -> offered("Lat het") && dealt(board));
        // the stand-ins lay down at the deal: each shows the points of its three cards, dealt to the whole table
        for (String name : new String[] {"bot1", "bot2"}) {
            RoomTablePlayer seat = (RoomTablePlayer) board.findCellByName(name);
            assertEquals(3, seat.getModel().size());
            Label said = (Label) ((Group) TableSession.field(seat.getView(), "chatBubble")).getChildren().get(0);
            assertEquals(seat.formatPoints(seat.getModel()), said.getText().toString().trim());
        }
        tap("Lat het");
        until(() -> offered("Ha bai"));
        tap("Ha bai");
        until(() -> board.getPhase2() == 2);
        assertEquals(100, me.getChips());
        assertEquals(3, me.getModel().size());
        onScreen(me);
        // every hand face up, the others' revealed cards laid out at their seats, not piled at one point
        TableSession.frames(60);
        for (GamePlayer seat : board.getSeats()) {
            java.util.Set<Float> xs = new java.util.HashSet<Float>();
            for (Card card : ((CardActor) seat).getModel()) {
                assertTrue(seat.getName(), card.getView().isFaceUp());
                xs.add(card.getView().localToStageCoordinates(new Vector2()).x);
            }
            assertEquals(seat.getName(), 3, xs.size());
        }
    }

    /** Cao rua: every seat antes into the pot, the cards are turned and laid down, the pot goes to the best hand. */
    @Test
    public void caoRuaPotAndResult() throws Exception {
        PlayTableScene board = (PlayTableScene) session.join("rua01", 100);
        tap("San sang");
        until(() -> offered("Lat het") && shown("$300") && dealt(board));
        tap("Lat het");
        until(() -> offered("Ha bai"));
        tap("Ha bai");
        until(() -> board.getPhase2() == 2);
    }

    /** Every text of the latest host dialog. */
    private static String dialogText() {
        StringBuilder text = new StringBuilder();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<android.view.View>();
        views.add(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (android.view.View v; (v = views.poll()) != null;) {
            if (v instanceof android.widget.TextView) {
                text.append(((android.widget.TextView) v).getText()).append('\n');
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return text.toString();
    }

    /** A three-card bet goes from the table's bet to five times it, within the balance; each refusal has its message. */
    @Test
    public void threeCardBetLimits() throws Exception {
        PlayTableScene board = (PlayTableScene) session.join("bcy01", 100);
        ThreeCardGame me = (ThreeCardGame) board.getCurrentPlayer();
        tap("San sang");
        until(() -> shown("Cuoc") && board.getPhase2() == 5);
        String[] expected = {
                ServerErrorMessages.getGeneralMessage((short) 8),
                ServerErrorMessages.getGeneralMessage((short) 9),
                ServerErrorMessages.formatGeneralMessage((short) 7, new String[] {"Nam lan"})};
        int[] bets = {99, 2501, 501};
        for (int i = 0; i < bets.length; i++) {
            java.util.Map<String, Object> chosen = new java.util.HashMap<String, Object>();
            chosen.put("v", bets[i]);
            me.handleEvent(507, chosen);
            TableSession.frames(3);
            assertTrue(dialogText(), !expected[i].isEmpty() && dialogText().contains(expected[i]));
            TableSession.confirm();
        }
        // within the limits the bet is sent and comes back as the seat's stake
        java.util.Map<String, Object> chosen = new java.util.HashMap<String, Object>();
        chosen.put("v", 500);
        me.handleEvent(507, chosen);
        until(() -> me.getChips() == 500);
    }

    /** Lieng: the player raises the least, the second player (the test's own connection) raises by amount. */
    private static void raiseTheLeastThenRaisedBy(BaseBoard board, LiengSeat me, TableSession.Opponent other, int amount)
            throws Exception {
        until(() -> offered("To") && me.getState() == 1);
        tap("To");
        BetPopup popup = popup();
        tap(popup.slider, 0f);
        tap(button(popup, "To"), 0.5f);
        until(() -> board.getSecondary() != null && "tester02".equals(board.getSecondary().getName()));
        com.e.b.a.a.f raise = new com.e.b.a.a.f();
        raise.a("b", amount);
        other.send("bt", raise);
    }

    /** Lieng with a second player: its raise is called; in the next round its raise over the balance is met all in. */
    @Test
    public void liengCallThenAllIn() throws Exception {
        BaseBoard board = session.join("lie01", 100);
        LiengSeat me = (LiengSeat) board.getCurrentPlayer();
        TableSession.Opponent other = session.opponent("tester02", "secret02", "lie01", 100);
        tap("San sang");
        other.send("rdy", new com.e.b.a.a.f());
        // ante 100, the player's raise of 100, the second player's of 200: the stand-in opponents call, the player calls
        raiseTheLeastThenRaisedBy(board, me, other, 200);
        until(() -> offered("Theo") && me.getState() == 1);
        tap("Theo");
        until(() -> board.getPhase2() == 2 && shown("Tiep tuc"));
        assertEquals(300, me.getChips());
        assertTrue(shown("$1200"));

        tap("Tiep tuc");
        other.send("con", new com.e.b.a.a.f());
        raiseTheLeastThenRaisedBy(board, me, other, 5000);
        // behind by more than is left: only all in or fold; all in bets the whole balance (the server's too)
        until(() -> offered("Tat tay") && me.getState() == 3);
        long balance = me.getBalance();
        tap("Tat tay");
        until(() -> board.getPhase2() == 2);
        assertEquals(balance, me.getChips());
    }

    @Test
    public void liengRaiseWithTheSliderThenFold() throws Exception {
        BaseBoard board = session.join("lie01", 100);
        assertTrue(board instanceof LiengTable);
        // the table's shared card pile is built at the player's card scale, not at size 0
        float scale = ((com.lanmera.game.actor.ShadowActor) stage()).ownCards.getCardScale();
        assertTrue("scale " + scale, scale > 0);
        LiengSeat me = (LiengSeat) board.getCurrentPlayer();
        tap("San sang");
        // three seats ante 100 each: the pot; the opponents check, then it is the player's turn
        until(() -> shown("To") && shown("$300"));
        tap("To");
        BetPopup popup = popup();
        assertNotNull(shown("Muc cuoc tu 100 den 1100") ? popup : null);
        tap(popup.slider, 0.5f);
        int raise = (int) popup.slider.getValue();
        tap(button(popup, "To"), 0.5f);
        // the opponents call the raise; the round ends with the result and the continue button
        until(() -> board.getPhase2() == 2 && shown("Tiep tuc"));
        assertEquals(100 + raise, me.getChips());
        onScreen(me);
        assertTrue(shown("$" + (300 + 3 * raise)));
        // the round's money lasts: the server keeps the result's balance as the player's coin
        assertEquals(me.getBalance(), session.coin("tester01"));
        // and the top bar shows it
        assertTrue(shown(String.valueOf(me.getBalance())));

        tap("Tiep tuc");
        until(() -> shown("Up bo") && board.getPhase2() == 3);
        tap("Up bo");
        TableSession.confirm();
        until(() -> board.getPhase2() == 2);
        assertTrue(me.turnedUp);
    }
}
