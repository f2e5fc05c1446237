package com.lanmera.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmera.TableGdx;
import com.lanmera.d.e.b.c.a.bet.BetPlayer;
import com.lanmera.d.e.b.c.a.bet.TimedDealTable;
import com.lanmera.game.room.cards.table.betting.lieng.LiengSeat;
import com.lanmera.game.room.cards.table.betting.lieng.LiengTable;
import com.lanmera.network.events.ServerEventHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bet checks of the turn-based tables: a chosen amount outside the offered range is refused (with a message). */
@RunWith(RobolectricTestRunner.class)
public class BetRangeTest {

    @Before
    public void setUp() throws Exception {
        TableGdx.game();
        ServerEventHub.getInstance().start(new a.a.b_2());
    }

    @Test
    public void amountsOutsideTheRangeAreRefused() {
        LiengSeat lieng = new LiengSeat(new LiengTable());
        assertFalse(lieng.isValidBet(99, 100, 1100));
        assertTrue(lieng.isValidBet(100, 100, 1100));
        assertTrue(lieng.isValidBet(1100, 100, 1100));
        assertFalse(lieng.isValidBet(1101, 100, 1100));

        BetPlayer poker = new BetPlayer(new TimedDealTable());
        // a check (0) is no bet where a minimum is due
        assertFalse(poker.isValidBet(0, 100, 1000));
        assertTrue(poker.isValidBet(0, 0, 1000));
        assertFalse(poker.isValidBet(1001, 100, 1000));
    }
}
