package com.lanmera.baucua;

import static com.lanmera.game.TableSession.button;
import static com.lanmera.game.TableSession.field;
import static com.lanmera.game.TableSession.stage;
import static com.lanmera.game.TableSession.tap;
import static com.lanmera.game.TableSession.until;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanmera.game.TableSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

/** Bau cua at the table: units on two items in the bet popup, the server's refusal over the balance, the roll and the result. */
@RunWith(RobolectricTestRunner.class)
public class BauCuaTableTest {

    private TableSession session;

    @Before
    public void login() throws Exception {
        session = new TableSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens the bet popup and puts the given units on the shrimp and the gourd, then confirms. */
    private static void bet(int shrimp, int gourd) throws Exception {
        tap("Cược");
        BauCuaBetPanel panel = null;
        for (Actor a : stage().getRoot().getChildren()) {
            panel = a instanceof BauCuaBetPanel ? (BauCuaBetPanel) a : panel;
        }
        Actor plus = field(panel, "plusButton");
        tap(panel.findActor("ingame_baucua_popup_tom_ico"), 0.5f);
        for (int i = 0; i < shrimp; i++) {
            tap(plus, 0.5f);
        }
        tap(panel.findActor("ingame_baucua_popup_bau_ico"), 0.5f);
        for (int i = 0; i < gourd; i++) {
            tap(plus, 0.5f);
        }
        tap(button(panel, "Dong y"), 0.5f);
    }

    @Test
    public void betOnTwoItemsThenRollAndResult() throws Exception {
        BauCuaGame game = (BauCuaGame) session.join("tcc01", 100);
        GameServer.Player me = session.server.findPlayer("tester01");
        session.server.setUserVariables(me, "coin", com.e.b.a.a.Wire.DOUBLE, 300.0);
        tap("San sang");
        until(() -> TableSession.find(stage().getRoot(), "Cược") != null && game.getPhase2() == 5);

        // four units of 100 are over the balance of 300: the server's message is shown
        bet(2, 2);
        until(() -> ShadowDialog.getLatestDialog() != null);
        TableSession.confirm();
        assertEquals(5, game.getPhase2());

        bet(1, 1);
        until(() -> game.getPhase2() == 2);
        // the result's balance is the server's: 300 less the stake of 200, plus what the dice paid
        assertEquals(((Number) me.variables.get("coin")[1]).longValue(), game.getCurrentPlayer().getBalance());
    }
}
