/*
 * Checks the point labels that the ba cay seat and the bai cao seat give a three-card hand, built
 * only from ranks, against the exact strings they return.
 */
package com.lanmera.d.e.b.baucua;

import static org.junit.Assert.assertEquals;

import com.lanmera.TableGdx;
import com.lanmera.d.e.b.baucua.table.RoomTablePlayer;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.network.events.ServerEventHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand labels of the three-card games: ba cay counts ranks to the last digit, bai cao counts face cards as ten. */
@RunWith(RobolectricTestRunner.class)
public class PointLabelsTest {

    private PlayTableScene board;

    @Before
    public void setUp() throws Exception {
        TableGdx.game();
        ServerEventHub.getInstance().start(new a.a.b_2());
        // The scene is built only after the game and the server event hub are started, and each
        // test's seat is made on it.
        board = new PlayTableScene();
    }

    private static CardPile hand(int... ranks) {
        CardPile pile = new CardPile();
        for (int rank : ranks) {
            // Every card gets suit 0, so only ranks matter and repeated ranks such as two aces are
            // allowed.
            pile.append(new Card((byte) rank, (byte) 0));
        }
        return pile;
    }

    @Test
    public void baCayNamesTheLastDigit() {
        ThreeCardGame seat = new ThreeCardGame(board);
        // 4 + 5 + 8 = 17, whose last digit gives 7.
        assertEquals("7 Nuoc", seat.formatPoints(hand(4, 5, 8)));
        // 2 + 3 + 5 = 10 ends in 0, which gets its own name rather than "0 Nuoc".
        assertEquals("Muoi nuoc", seat.formatPoints(hand(2, 3, 5)));
        assertEquals("Nua doi", seat.formatPoints(hand(1, 1, 3)));
        assertEquals("Tit", seat.formatPoints(hand(1, 1, 9)));
        assertEquals("Nai", seat.formatPoints(hand(3, 4, 5)));
        // An empty hand gets the empty string.
        assertEquals("", seat.formatPoints(hand()));
    }

    @Test
    public void baiCaoCountsFaceCardsAsTen() {
        RoomTablePlayer seat = new RoomTablePlayer(board);
        assertEquals("Ba tien", seat.formatPoints(hand(11, 12, 13)));
        // a ten is worth ten but is no face card
        assertEquals("Bu", seat.formatPoints(hand(10, 11, 12)));
        // The jack counts ten: 10 + 10 + 3 = 23, last digit 3.
        assertEquals("3 Nut", seat.formatPoints(hand(10, 11, 3)));
        // 5 + 5 + 10 = 20 ends in 0, the same label as a ten with two faces.
        assertEquals("Bu", seat.formatPoints(hand(5, 5, 13)));
    }
}
