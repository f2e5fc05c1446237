package com.lanmera.cards.arrange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

import org.junit.Test;

public class HandArrangerTest {

    /** Cards as rank * 10 + suit (1 = ace, 11-13 = jack to king; suits 0-3), in the given order. */
    static CardPile hand(int... cards) {
        CardPile pile = new CardPile();
        for (int c : cards) {
            pile.append(Card.create(c / 10, c % 10));
        }
        return pile;
    }

    private static byte type(int... cards) {
        return HandArranger.getHandRank(hand(cards));
    }

    @Test
    public void rowTypes() {
        assertEquals(1, type(20, 51, 92, 113, 10));
        assertEquals(2, type(20, 21, 92, 113, 10));
        assertEquals(3, type(20, 21, 92, 93, 10));
        assertEquals(4, type(20, 21, 22, 93, 10));
        assertEquals(5, type(100, 111, 122, 133, 10));
        assertEquals(5, type(10, 21, 32, 43, 50));
        assertEquals(6, type(20, 50, 90, 110, 130));
        assertEquals(7, type(20, 21, 92, 93, 90));
        assertEquals(8, type(70, 71, 72, 73, 10));
        assertEquals(9, type(50, 60, 70, 80, 90));
        // three-card rows: high card, pair, three of a kind; three in a row is only a high card
        assertEquals(1, type(20, 51, 92));
        assertEquals(2, type(90, 91, 32));
        assertEquals(4, type(90, 91, 92));
        assertEquals(1, type(30, 41, 52));
        assertEquals(-1, type(30, 41, 52, 63));
    }

    @Test
    public void rowsCompareByTypeThenKickers() {
        byte[] nines = HandArranger.evaluateHand(hand(90, 91, 130, 41, 22));
        byte[] ninesLowerKicker = HandArranger.evaluateHand(hand(92, 93, 120, 41, 22));
        byte[] aces = HandArranger.evaluateHand(hand(10, 11, 30, 41, 22));
        assertEquals(1, HandArranger.compareRows(nines, ninesLowerKicker));
        assertEquals(-1, HandArranger.compareRows(nines, aces));
        assertEquals(0, HandArranger.compareRows(nines, HandArranger.evaluateHand(hand(92, 93, 133, 40, 21))));
        // a flush against a straight, a full house against a flush
        assertEquals(1, HandArranger.compareRows(HandArranger.evaluateHand(hand(20, 50, 90, 110, 130)),
                HandArranger.evaluateHand(hand(100, 111, 122, 133, 10))));
        // a front pair of aces against a middle pair of kings
        assertEquals(1, HandArranger.compareRows(HandArranger.evaluateHand(hand(10, 11, 30)),
                HandArranger.evaluateHand(hand(130, 131, 20, 41, 62))));
    }

    @Test
    public void rowsOutOfOrderScoreZero() {
        // front pair, middle two pair, back three of a kind: in order
        CardPile good = hand(50, 51, 22, 70, 71, 80, 81, 33, 110, 111, 112, 60, 93);
        assertArrayEquals(new byte[]{2, 3, 4}, HandArranger.splitAndEvaluate(good));
        // back and middle swapped: the back is weaker than the middle ("binh lung")
        CardPile fouled = hand(50, 51, 22, 110, 111, 112, 60, 93, 70, 71, 80, 81, 33);
        assertArrayEquals(new byte[]{2, 4, 0}, HandArranger.splitAndEvaluate(fouled));
        // a front three of a kind over a middle pair zeroes the middle
        CardPile strongFront = hand(110, 111, 112, 50, 51, 22, 60, 93, 70, 71, 80, 81, 33);
        assertEquals(0, HandArranger.splitAndEvaluate(strongFront)[1]);
        assertArrayEquals(new byte[]{-1, -1, -1}, HandArranger.splitAndEvaluate(hand(10, 20, 30)));
    }

    @Test
    public void autoArrangeOrdersTheRows() {
        CardPile cards = hand(110, 50, 71, 112, 22, 93, 81, 51, 33, 70, 111, 60, 80);
        byte[] rows = HandArranger.arrangeHand(cards);
        assertEquals(13, cards.size());
        for (byte row : rows) {
            assertTrue(row > 0);
        }
        assertTrue(HandArranger.compareRows(HandArranger.evaluateHand(cards.subPile(3, 7)),
                HandArranger.evaluateHand(cards.subPile(8, 12))) <= 0);
    }
}
