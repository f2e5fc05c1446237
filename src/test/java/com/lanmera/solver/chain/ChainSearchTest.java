/*
 * Checks the meld solver on hands built by hand(), which encodes each card as rank times ten plus
 * suit and marks a negative value as an eaten card through Card.selected. The tests exercise
 * Line's set and run checks and its extension sides, the order of ChainSearch.findLineSets, the
 * rule that eaten cards need separate melds, and laying cards off onto table melds with
 * findArrangements.
 */
package com.lanmera.solver.chain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

import java.util.ArrayList;

import org.junit.Test;

public class ChainSearchTest {

    /** Cards as rank * 10 + suit (1 = ace, 11-13 = jack to king; suits 0-3); a negative value is an eaten card. */
    static CardPile hand(int... cards) {
        // For example -72 gives rank 7, suit 2, selected; 50 gives rank 5, suit 0, not selected.
        CardPile pile = new CardPile();
        for (int c : cards) {
            Card card = Card.create(Math.abs(c) / 10, Math.abs(c) % 10);
            card.selected = c < 0;
            pile.append(card);
        }
        return pile;
    }

    @Test
    public void linesAreSetsOfOneRankOrRunsOfOneSuit() {
        // Three fives of suits 0, 2 and 3 form a set; the run below is given unsorted, ranks 9, 7,
        // 8, 10 of suit 2.
        assertTrue(Line.isLine(hand(50, 52, 53)));
        assertTrue(Line.isLine(hand(92, 72, 82, 102)));
        // A card of another suit breaks a run, and so does the jack after 7 and 8, a gap of two
        // ranks.
        assertFalse(Line.isLine(hand(72, 82, 93)));
        assertFalse(Line.isLine(hand(72, 82, 112)));
        // The 6 of suit 1 counts as a neighbour of the 8 of the same suit but not of the 9; the
        // king of suit 0 matches neither time.
        assertTrue(ChainSearch.isNeighborOfAny(Card.create(6, 1), hand(81, 130)));
        assertFalse(ChainSearch.isNeighborOfAny(Card.create(6, 1), hand(91, 130)));
    }

    @Test
    public void extendingALine() {
        Line run = Line.fromSequence(hand(72, 82, 92));
        // For the run 7 to 9 of suit 2, the 6 of suit 2 extends the low end (1), the 10 of suit 2
        // the high end (2), and the 10 of suit 1 nothing (-1); a set's fourth five gives 0.
        assertEquals(1, run.extensionSide(Card.create(6, 2)));
        assertEquals(2, run.extensionSide(Card.create(10, 2)));
        assertEquals(-1, run.extensionSide(Card.create(10, 1)));
        Line set = Line.fromSequence(hand(50, 51, 52));
        assertEquals(0, set.extensionSide(Card.create(5, 3)));
        set.tryExtend(Card.create(5, 3));
        // Once the five of suit 3 has been added, the same card no longer extends the set.
        assertEquals(-1, set.extensionSide(Card.create(5, 3)));
        // a line holds at most one eaten card
        Line eaten = Line.fromSequence(hand(-72, 82, 92));
        assertEquals(-1, eaten.extensionSide(hand(-102).getFirst()));
        assertEquals(2, eaten.extensionSide(hand(102).getFirst()));
    }

    @Test
    public void bestMeldsComeFirst() {
        // Fives of suits 0 to 2, a run 7 to 9 of suit 3, a king and an ace: the first result melds
        // both lines, six cards, leaving the king and ace out.
        ArrayList<LineSet> sets = ChainSearch.findLineSets(hand(50, 51, 52, 73, 83, 93, 130, 11));
        LineSet best = sets.get(0);
        assertEquals(2, best.size());
        CardPile melded = best.toBoard();
        assertEquals(6, melded.size());
        assertFalse(melded.contains(Card.create(13, 0)));
        assertFalse(melded.contains(Card.create(1, 1)));
    }

    @Test
    public void eatenCardsEachNeedTheirOwnMeld() {
        // both eaten fives can only share one set of fives: no arrangement keeps both
        CardPile twoInOneSet = hand(-50, 51, 52, -53);
        assertFalse(ChainSearch.canClearAll(twoInOneSet));
        assertTrue(ChainSearch.findLineSets(twoInOneSet).isEmpty());
        // the eaten five goes into the fives, the eaten eight into the run
        CardPile apart = hand(-50, 51, 52, 63, 73, -83);
        assertTrue(ChainSearch.canClearAll(apart));
        ArrayList<LineSet> sets = ChainSearch.findLineSets(apart);
        assertFalse(sets.isEmpty());
        // Every returned set keeps both eaten cards, the five of suit 0 and the eight of suit 3.
        for (LineSet set : sets) {
            assertTrue(set.toBoard().contains(Card.create(5, 0)));
            assertTrue(set.toBoard().contains(Card.create(8, 3)));
        }
    }

    @Test
    public void layingOffOntoTableMelds() {
        LineSet table = new LineSet();
        table.addLine(Line.fromSequence(hand(71, 81, 91)));
        table.addLine(Line.fromSequence(hand(120, 121, 122)));
        // The 6 and 10 of suit 1 extend the run and the queen of suit 3 the queens, while the 4 of
        // suit 0 fits nowhere, giving one arrangement of three placements.
        ArrayList<Arrangement> arrangements = ChainSearch.findArrangements(table, hand(61, 101, 123, 40));
        assertEquals(1, arrangements.size());
        Arrangement sent = arrangements.get(0);
        assertEquals(3, sent.size());
        // the tried lines are restored after the search
        assertArrayEquals(new byte[]{3, 3}, table.lineLengths());
    }

    @Test
    public void eatenCardsOnOneRunAreAlternatives() {
        // the run takes one eaten card, so the eaten six and the eaten ten are two arrangements
        LineSet table = new LineSet();
        table.addLine(Line.fromSequence(hand(71, 81, 91)));
        ArrayList<Arrangement> arrangements = ChainSearch.findArrangements(table, hand(-61, -101));
        // Each arrangement places a single card, and the two place different eaten cards.
        assertEquals(2, arrangements.size());
        assertEquals(1, arrangements.get(0).size());
        assertEquals(1, arrangements.get(1).size());
        Card first = arrangements.get(0).getPlacement(0).getTile();
        assertFalse(first.isSameCardAs(arrangements.get(1).getPlacement(0).getTile()));
    }
}
