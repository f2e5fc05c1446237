/*
 * Splits 13-card hands into rows of 3, 5 and 5 cards, rates each row and orders rows by strength.
 * evaluateHand gives a row a byte array: a type from 1 to 9 first, then tie-break powers. It tries
 * the type tests from 9 down to 2 and falls back to type 1. compareRows orders two such arrays by
 * type and then by the shared tie-break entries. splitAndEvaluate turns a hand into three row
 * codes. arrangeHand reorders a hand in place by swapping rows and moving cards, and then scores
 * it with splitAndEvaluate.
 */
package com.lanmera.cards.arrange;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

public class HandArranger {
    // Rows are cards 0-2, 3-7 and 8-12; a row that outranks the row after it scores 0.
    public static byte[] splitAndEvaluate(CardPile hand)
    {
        byte[] result;
        // A hand of any size but 13, such as 12 cards, gives {-1, -1, -1}.
        if (hand.size() != 13)
        {
            byte[] invalid = new byte[3];
            invalid[0] = -1;
            invalid[1] = -1;
            invalid[2] = -1;
            result = invalid;
        }
        else
        {
            CardPile frontRow;
            CardPile middleRow;
            CardPile backRow;
            byte[] frontValues;
            byte[] middleValues;
            byte[] backValues;
            frontRow = hand.subPile(0, 2);
            middleRow = hand.subPile(3, 7);
            backRow = hand.subPile(8, 12);
            frontValues = evaluateHand(frontRow);
            middleValues = evaluateHand(middleRow);
            backValues = evaluateHand(backRow);
            result = new byte[3];
            // The front row always keeps its own type; the later rows are scored 0 when the row
            // before them outranks them.
            result[0] = frontValues[0];
            if (compareRows(frontValues, middleValues) > 0) {
                result[1] = 0;
            } else {
                result[1] = middleValues[0];
            }
            if (compareRows(middleValues, backValues) > 0) {
                result[2] = 0;
            } else {
                result[2] = backValues[0];
            }
        }

        return result;
    }

    public static byte getHandRank(CardPile pile) {
        byte[] values;
        // Only 3- or 5-card piles are rated; any other size, such as 4 cards, returns -1.
        if ((pile.size() == 3) || (pile.size() == 5))
        {
            values = evaluateHand(pile);
            if (values != null) {
                return values[0];
            }
        }
        return -1;
    }

    // Returns the hand type first, followed by the card powers used to break ties.
    public static byte[] evaluateHand(CardPile pile)
    {
        byte[] result;
        // Fewer than three cards gives the single entry {0}, which has type 0 and no tie-breaks.
        if (pile.size() >= 3) {
            // The tests below compare neighbouring powers, so they rely on the sort putting equal
            // powers side by side.
            CardPile sorted = new CardPile(pile);
            sorted.sortByTrumpNotify((byte)7, true);
            byte first = sorted.getCardAt(0).getPowerFor((byte)7);
            byte second = sorted.getCardAt(1).getPowerFor((byte)7);
            byte third = sorted.getCardAt(2).getPowerFor((byte)7);
            byte fourth;
            // fourth and fifth stay 0 unless the pile has exactly five cards, and the five-card
            // tests use that 0 to skip.
            if (sorted.size() == 5) {
                fourth = sorted.getCardAt(3).getPowerFor((byte)7);
            } else {
                fourth = 0;
            }
            byte fifth;
            if (sorted.size() == 5) {
                fifth = sorted.getCardAt(4).getPowerFor((byte)7);
            } else {
                fifth = 0;
            }
            // The tests run from type 9 down to type 2 and the first non-null result wins, so the
            // returned type is the highest one whose test passes.
            if ((result = matchTypeNine(sorted, first, second, third, fourth, fifth)) == null) {
                if ((result = matchTypeEight(first, second, fourth, fifth)) == null) {
                    if ((result = matchTypeSeven(first, second, third, fourth, fifth)) == null) {
                        if ((result = matchTypeSix(sorted)) == null) {
                            if ((result = matchTypeFive(sorted, first, second, third, fourth, fifth)) == null) {
                                if ((result = matchTypeFour(first, second, third, fourth, fifth)) == null) {
                                    if ((result = matchTypeThree(first, second, third, fourth, fifth)) == null) {
                                        if ((result = matchTypeTwo(first, second, third, fourth, fifth)) == null) {
                                            // With no pattern found the type is 1, and the powers
                                            // are listed from the last card back: {1, third,
                                            // second, first} for three cards, or six entries for
                                            // five.
                                            if (fourth == 0) {
                                                byte[] values = new byte[4];
                                                values[0] = 1;
                                                values[1] = third;
                                                values[2] = second;
                                                values[3] = first;
                                                result = values;
                                            } else {
                                                byte[] values = new byte[6];
                                                values[0] = 1;
                                                values[1] = fifth;
                                                values[2] = fourth;
                                                values[3] = third;
                                                values[4] = second;
                                                values[5] = first;
                                                result = values;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            byte[] values = new byte[1];
            values[0] = 0;
            result = values;
        }

        return result;
    }

    /**
     * Type 9 needs five cards whose powers run consecutively and which also pass the same-suit
     * test of type 6. Its only tie-break is the first power.
     */
    private static byte[] matchTypeNine(CardPile pile, byte first, byte second, byte third, byte fourth, byte fifth)
    {
        byte[] result = null;
        if ((fourth >= 1) &&
                (isConsecutive(first, second, third, fourth, fifth)) &&
                (matchTypeSix(pile) != null)) {
            byte[] values = new byte[2];
            values[0] = 9;
            values[1] = first;
            result = values;
        }

        return result;
    }

    /**
     * Four equal powers at either end of the five give type 8. For example 6,6,6,6,11 gives {8, 6,
     * 11}, and 2,9,9,9,9 gives {8, 9, 2}.
     */
    private static byte[] matchTypeEight(byte first, byte second, byte fourth, byte fifth)
    {
        byte[] result = null;
        if (fourth >= 1)
        {
            if (first == fourth)
            {
                byte[] values = new byte[3];
                values[0] = 8;
                values[1] = first;
                values[2] = fifth;
                result = values;
            } else if (second == fifth) {
                byte[] values = new byte[3];
                values[0] = 8;
                values[1] = second;
                values[2] = first;
                result = values;
            }
        }
        return result;
    }

    private static byte[] matchTypeSeven(byte first, byte second, byte third, byte fourth, byte fifth)
    {
        // Three equal powers plus a pair give type 7. For example 6,6,6,11,11 gives {7, 6, 11, 6},
        // and 4,4,9,9,9 gives {7, 9, 4, 9}.
        byte[] result = null;
        if (fourth >= 1) {
            if ((first == third) && (fourth == fifth)) {
                byte[] values = new byte[4];
                values[0] = 7;
                values[1] = first;
                values[2] = fourth;
                values[3] = second;
                result = values;
            }
            else if ((first == second) && (third == fifth)) {
                byte[] values = new byte[4];
                values[0] = 7;
                values[1] = third;
                values[2] = first;
                values[3] = fourth;
                result = values;
            }
        }
        return result;
    }

    /**
     * The first check tests the powers for a run; if it fails, the pile is re-sorted with mode 0
     * and the card ranks are tested instead. The tie value is a card rank in both branches.
     */
    private static byte[] matchTypeFive(CardPile pile, byte first, byte second, byte third, byte fourth, byte fifth)
    {
        byte[] result = null;
        if (fourth >= 1) {
            if (isConsecutive(first, second, third, fourth, fifth)) {
                byte[] values = new byte[2];
                values[0] = 5;
                values[1] = pile.get(0).getRank();
                result = values;
            }
            else {
                // Retry with the plain rank order.
                CardPile byRank = new CardPile();
                byRank.addAll(pile);
                byRank.sortByTrumpNotify((byte)0, true);
                byte rank1 = byRank.getCardAt(0).rank;
                byte rank2 = byRank.getCardAt(1).rank;
                byte rank3 = byRank.getCardAt(2).rank;
                byte rank4 = byRank.getCardAt(3).rank;
                byte rank5 = byRank.getCardAt(4).rank;
                if (isConsecutive(rank1, rank2, rank3, rank4, rank5)) {
                    byte[] values = new byte[2];
                    values[0] = 5;
                    values[1] = rank1;
                    result = values;
                }
            }
        }
        return result;
    }

    /**
     * Type 6 needs all five cards to share one suit; its tie-breaks list the powers from card 4
     * back to card 0.
     */
    private static byte[] matchTypeSix(CardPile pile) {
        byte[] result = null;
        if (pile.size() < 5) {
            result = null;
        }
        else {
            Card card0 = pile.getCardAt(0);
            Card card1 = pile.getCardAt(1);
            Card card2 = pile.getCardAt(2);
            Card card3 = pile.getCardAt(3);
            Card card4 = pile.getCardAt(4);
            if ((card0.suit == card1.suit) && (card1.suit == card2.suit) && (card2.suit == card3.suit) && (card3.suit == card4.suit))
            {
                byte[] values = new byte[6];
                values[0] = 6;
                values[1] = card4.getPowerFor((byte)7);
                values[2] = card3.getPowerFor((byte)7);
                values[3] = card2.getPowerFor((byte)7);
                values[4] = card1.getPowerFor((byte)7);
                values[5] = card0.getPowerFor((byte)7);
                result = values;
            }
        }
        return result;
    }

    // A three-card row passes 0 for the last two values.
    private static boolean isConsecutive(byte first, byte second, byte third, byte fourth, byte fifth)
    {
        // For example 4,5,6,0,0 and 4,5,6,7,8 pass, while 4,5,6,7,0 fails because the last pair
        // breaks both alternatives.
        return (first == second - 1) &&
                (second == third - 1) &&
                (((third == fourth - 1) && (fourth == fifth - 1)) ||
                        ((fourth == 0) && (fifth == 0)));
    }

    private static byte[] matchTypeFour(byte first, byte second, byte third, byte fourth, byte fifth)
    {
        byte[] result = null;
        // This check also works on three cards: 8,8,8 gives {4, 8, 0, 0}, since fourth and fifth
        // are 0 there.
        if (first == third) {
            byte[] values = new byte[4];
            values[0] = 4;
            values[1] = first;
            values[2] = fifth;
            values[3] = fourth;
            result = values;
        }
        else if (fourth >= 1) {
            if (second == fourth) {
                byte[] values = new byte[4];
                values[0] = 4;
                values[1] = second;
                values[2] = fifth;
                values[3] = first;
                result = values;
            }
            else if (third == fifth) {
                byte[] values = new byte[4];
                values[0] = 4;
                values[1] = third;
                values[2] = second;
                values[3] = first;
                result = values;
            }
        }
        return result;
    }

    private static byte[] matchTypeThree(byte first, byte second, byte third, byte fourth, byte fifth)
    {
        byte[] result = null;
        // Two pairs need five cards. For example 4,4,9,9,12 gives {3, 9, 4, 12}: the second pair,
        // then the first pair, then the odd card.
        if (fourth >= 1)
        {
            if ((first == second) && (third == fourth)) {
                byte[] values = new byte[4];
                values[0] = 3;
                values[1] = third;
                values[2] = first;
                values[3] = fifth;
                result = values;
            }
            else if ((first == second) && (fourth == fifth)) {
                byte[] values = new byte[4];
                values[0] = 3;
                values[1] = fourth;
                values[2] = first;
                values[3] = third;
                result = values;
            }
            else if ((second == third) && (fourth == fifth)) {
                byte[] values = new byte[4];
                values[0] = 3;
                values[1] = fourth;
                values[2] = second;
                values[3] = first;
                result = values;
            }
        }
        return result;
    }

    private static byte[] matchTypeTwo(byte first, byte second, byte third, byte fourth, byte fifth)
    {
        byte[] result = null;
        // A single pair puts its power first and the other powers after it, from the end back; for
        // example 4,4,7,9,12 gives {2, 4, 12, 9, 7}.
        if (first == second) {
            byte[] values = new byte[5];
            values[0] = 2;
            values[1] = first;
            values[2] = fifth;
            values[3] = fourth;
            values[4] = third;
            result = values;
        }
        else if (second == third) {
            byte[] values = new byte[5];
            values[0] = 2;
            values[1] = second;
            values[2] = fifth;
            values[3] = fourth;
            values[4] = first;
            result = values;
        }
        else if (fourth >= 1)
        {
            if (third == fourth) {
                byte[] values = new byte[5];
                values[0] = 2;
                values[1] = third;
                values[2] = fifth;
                values[3] = second;
                values[4] = first;
                result = values;
            }
            else if (fourth == fifth) {
                byte[] values = new byte[5];
                values[0] = 2;
                values[1] = fourth;
                values[2] = third;
                values[3] = second;
                values[4] = first;
                result = values;
            }
        }
        return result;
    }

    public static byte[] arrangeHand(CardPile hand)
    {
        CardPile frontRow;
        CardPile middleRow;
        CardPile backRow;
        // The caller's hand is sorted here and later cleared and refilled, so it comes back
        // rearranged. Both subPile bounds count, which gives the 3/5/5 split.
        hand.sortByTrumpNotify((byte)7, true);
        frontRow = hand.subPile(0, 2);
        middleRow = hand.subPile(3, 7);
        backRow = hand.subPile(8, 12);
        byte[] frontValues = evaluateHand(frontRow);
        byte[] middleValues = evaluateHand(middleRow);
        byte[] backValues = evaluateHand(backRow);
        // When the middle row does not outrank the back row, the two five-card rows and their
        // values swap places.
        if (compareRows(middleValues, backValues) <= 0)
        {
            CardPile swapPile = middleRow;
            middleRow = backRow;
            backRow = swapPile;

            byte[] swapValues = middleValues;
            middleValues = backValues;
            backValues = swapValues;
        }
        // When the three-card row outranks the back row, the last two back cards join it, making
        // five, and the back row is cut to three. backValues is re-rated from the grown row, and
        // then the two rows swap.
        if (compareRows(frontValues, backValues) > 0)
        {
            // Move the last two cards into the three-card row and swap the rows.
            frontRow.addAll(backRow.subPile(backRow.size() - 2, backRow.size() - 1));
            backRow.remove(backRow.size() - 1);
            backRow.remove(backRow.size() - 1);

            backValues = evaluateHand(frontRow);
            CardPile swapPile = frontRow;
            frontRow = backRow;
            backRow = swapPile;
        }
        // One more swap runs when the back row does not outrank the middle row.
        if (compareRows(backValues, middleValues) <= 0) {
            CardPile swapPile = middleRow;
            middleRow = backRow;
            backRow = swapPile;
        }
        hand.clear();
        hand.addAll(frontRow);
        hand.addAll(middleRow);
        hand.addAll(backRow);

        // The hand is rebuilt as front, middle, back, and its row codes come from
        // splitAndEvaluate, which scores 0 for any row that outranks the next.
        return splitAndEvaluate(hand);
    }

    public static byte compareRows(byte[] first, byte[] second)
    {
        byte result = 0;
        // The type decides first. For example {2,5,9,8,3} against {2,5,9,7,4} ties on type 2 and
        // then on 5 and 9, and returns 1 at 8 against 7.
        if (first[0] > second[0]) {
            result = 1;
        }

        else if (first[0] < second[0]) {
            result = -1;
        }
        else {
            result = compareKickers(first, second);
        }

        return result;
    }

    private static byte compareKickers(byte[] first, byte[] second)
    {
        int length = first.length;
        int otherLength = second.length;
        // Only the entries both arrays share are compared, from index 1 up to the shorter length
        // minus 1. Lengths 4 and 6 compare indices 1-3, and equal entries there return 0.
        if ((length > 0) || (otherLength > 0)) {
            if (length > otherLength)
            {
                length = otherLength - 1;
            }
            else
            {
                length--;
            }
            for (int k = 1; k <= length; k++) {
                if (first[k] < second[k])
                {
                    return -1;
                }
                if (first[k] > second[k])
                {
                    return 1;
                }
            }
        }

        return 0;
    }
}
