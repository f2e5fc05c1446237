package com.lanmera.baucua;

import static org.junit.Assert.assertArrayEquals;

import com.lanmera.TableGdx;
import com.lanmera.network.events.ServerEventHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bet popup's unit rules and the bet packing the table sends ("bet" {b}): one byte per item
 * with the item in the high nibble and the count in the low one.
 */
@RunWith(RobolectricTestRunner.class)
public class BauCuaBetTest {

    @Before
    public void setUp() throws Exception {
        TableGdx.game();
        ServerEventHub.getInstance().start(new a.a.b_2());
    }

    @Test
    public void betsPackIntoItemAndCountNibbles() {
        BauCuaGame game = new BauCuaGame();
        byte[] counts = {0, 0, 0, 2, 0, 1};
        assertArrayEquals(new byte[] {0x32, 0x51}, game.compactBets(counts));
        assertArrayEquals(counts, game.expandBets(new byte[] {0x32, 0x51}));
        assertArrayEquals(new byte[0], game.compactBets(new byte[6]));
    }

    @Test
    public void thePopupTakesAtMostFiveUnitsInAll() {
        BauCuaBetPanel panel = new BauCuaBetPanel(100, new byte[] {0, 1, 0, 0, 0, 0}, 510);
        panel.buildContent();
        BauCuaItem shrimp = panel.findActor("ingame_baucua_popup_tom_ico");
        BauCuaItem gourd = panel.findActor("ingame_baucua_popup_bau_ico");
        shrimp.increment();
        shrimp.increment();
        gourd.fillToLimit();
        shrimp.increment();
        // 2 + 1 + 2 = 5: the "all" button filled the gourd up to the cap, the last plus was refused.
        assertArrayEquals(new byte[] {2, 1, 0, 2, 0, 0}, panel.getBetCounts());
        gourd.decrement();
        gourd.decrement();
        gourd.decrement();
        assertArrayEquals(new byte[] {2, 1, 0, 0, 0, 0}, panel.getBetCounts());
        assertArrayEquals(new byte[] {0x02, 0x11}, new BauCuaGame().compactBets(panel.getBetCounts()));
    }
}
