package com.lanmera.table.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

import org.junit.Test;

public class HandRulesTest {
    private static final byte TLMN = 1;
    private static final byte SAM = 3;

    /** Cards as rank * 10 + suit (1 = ace, 11-13 = jack to king; suits 0-3), sorted for the order. */
    static CardPile hand(byte order, int... cards) {
        CardPile pile = new CardPile();
        for (int c : cards) {
            pile.append(Card.create(c / 10, c % 10));
        }
        pile.sortByTrump(order);
        return pile;
    }

    private static int rank(int... cards) {
        return HandRules.rankHand(hand(TLMN, cards), TLMN);
    }

    @Test
    public void combinationCodes() {
        assertEquals(1, rank(50));
        assertEquals(2, rank(50, 53));
        assertEquals(3, rank(50, 51, 53));
        assertEquals(4, rank(30, 41, 52));
        assertEquals(5, rank(30, 41, 52, 63, 70, 81, 92, 103, 110, 121, 132, 10));
        assertEquals(6, rank(70, 71, 72, 73));
        assertEquals(8, rank(30, 31, 40, 41, 50, 52));
        assertEquals(9, rank(30, 31, 40, 41, 50, 52, 60, 63));
        assertEquals(10, rank(30, 31, 40, 41, 50, 52, 60, 63, 70, 71));
        assertEquals(11, rank(30, 31, 40, 41, 50, 52, 60, 63, 70, 71, 80, 81));
        assertEquals(12, rank(30, 31, 50, 51, 70, 71, 90, 91, 110, 111, 130, 131));
        assertEquals(13, rank(20, 23));
        assertEquals(14, rank(20, 21, 22, 23));
        // no combination: two different cards, a gap in a run, a run through the two, odd pairs
        assertEquals(0, rank(50, 60));
        assertEquals(0, rank(30, 41, 62));
        assertEquals(0, rank(130, 11, 22));
        assertEquals(0, rank(30, 31, 40, 41, 50));
    }

    @Test
    public void samRunsMayWrapThroughTheTwo() {
        assertEquals(0, HandRules.rankHand(hand(TLMN, 10, 21, 32), TLMN));
        assertEquals(4, HandRules.rankHand(hand(SAM, 10, 21, 32), SAM));
        assertEquals(8, HandRules.rankHand(hand(SAM, 10, 11, 20, 21, 30, 31), SAM));
    }

    private static CardPile play(byte order, int[] selected, int... table) {
        return HandRules.resolveHands(hand(order, selected), hand(order, table), order);
    }

    private static int[] c(int... cards) {
        return cards;
    }

    @Test
    public void leadAndBeatTheSameCombination() {
        // an empty table takes any combination, never a non-combination
        assertNotNull(play(TLMN, c(30, 41, 52)));
        assertNull(play(TLMN, c(30, 52)));
        // the higher top card wins; equal ranks are settled by suit
        assertNotNull(play(TLMN, c(60, 61), 50, 53));
        assertNull(play(TLMN, c(40, 41), 50, 53));
        assertNotNull(play(TLMN, c(53), 52));
        assertNull(play(TLMN, c(52), 53));
        assertNotNull(play(TLMN, c(23), 10));
        // runs must have the table's length; other combinations do not answer
        assertNotNull(play(TLMN, c(40, 51, 62), 30, 41, 52));
        assertNull(play(TLMN, c(40, 51, 62, 73), 30, 41, 52));
        assertNull(play(TLMN, c(70, 71, 72), 50, 51));
        // the returned pile is the selection, sorted
        CardPile played = play(TLMN, c(62, 40, 51), 30, 41, 52);
        assertEquals(4, played.getFirst().getRank());
        assertEquals(6, played.getLast().getRank());
    }

    @Test
    public void chopRules() {
        // four of a kind and three pairs chop a single two, not another single
        assertNotNull(play(TLMN, c(70, 71, 72, 73), 22));
        assertNull(play(TLMN, c(70, 71, 72, 73), 13));
        assertNotNull(play(TLMN, c(30, 31, 40, 41, 50, 51), 22));
        // four of a kind beats three pairs and a pair of twos, but not a pair of twos in sam
        assertNotNull(play(TLMN, c(70, 71, 72, 73), 30, 31, 40, 41, 50, 51));
        assertNotNull(play(TLMN, c(70, 71, 72, 73), 20, 21));
        assertNull(play(SAM, c(70, 71, 72, 73), 20, 21));
        assertNotNull(play(TLMN, c(80, 81, 82, 83), 70, 71, 72, 73));
        // four pairs beat a single two, four of a kind, three pairs and a pair of twos
        int[] fourPairs = c(30, 31, 40, 41, 50, 51, 60, 61);
        assertNotNull(play(TLMN, fourPairs, 22));
        assertNotNull(play(TLMN, fourPairs, 70, 71, 72, 73));
        assertNotNull(play(TLMN, fourPairs, 80, 81, 90, 91, 100, 101));
        assertNotNull(play(TLMN, fourPairs, 20, 21));
        // a pair of twos beats a pair; a pair does not beat a pair of twos
        assertNotNull(play(TLMN, c(20, 21), 130, 131));
        assertNull(play(TLMN, c(10, 11), 20, 21));
    }
}
