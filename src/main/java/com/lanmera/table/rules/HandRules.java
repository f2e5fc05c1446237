/*
 * Static rules for comparing card combinations under a trump order. rankHand classifies a pile
 * into a combination code, using helpers that check straights, pair sequences and twos.
 * resolveHands compares those codes and the top cards to decide whether the table hand may be
 * played over the current hand. When twos appear under order 3, some checks re-sort the pile they
 * receive by order 4, so a pile passed to rankHand can come back reordered.
 */
package com.lanmera.table.rules;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

public class HandRules {
	
	// Returns a sorted copy of the first hand when it may be played against the second, else null.
	public static CardPile resolveHands(CardPile tableHand, CardPile currentHand, byte trumpSuit) {
		CardPile outcome = new CardPile(tableHand);
		CardPile challenger = new CardPile(currentHand);
		if (outcome == null || outcome.isEmpty()) return null;
		int oppSize = outcome.size();
		// Sorting happens before ranking because rankHand reads the first and last cards and the
		// helpers expect power to rise card by card.
		outcome.sortByTrump(trumpSuit);
		int outcomeRank = rankHand(outcome, trumpSuit);
		
		if (challenger == null || challenger.isEmpty()) {
			// With no current hand, any valid combination (code not 0) may lead.
			return outcomeRank != 0 ? outcome : null;
		}
		int challengerRank = rankHand(challenger, trumpSuit);
		Card outcomeTopCard = outcome.getCardAt(oppSize - 1);
		Card challengerTopCard = challenger.getCardAt(challenger.size() - 1);
		
		if (outcomeRank == challengerRank) {
			// Equal codes compare top cards, but straights (code 4) must also match in length, so
			// a 5-card straight cannot answer a 4-card one.
			if (outcomeRank == 4 && oppSize != challenger.size()) {
				return null;
			}
			return outcomeTopCard.beats(trumpSuit, challengerTopCard) ? outcome : null;
		}
		
		// With different codes, only the listed cross-matches succeed. Code 6 beats a single two,
		// code 8 and, except under order 3, code 13. Codes 8 and 9 beat a single two, and 9 also
		// beats 6, 8 and 13. Code 13 beats only code 2, and everything else returns null.
		switch (outcomeRank) {
			case 6:
				switch (challengerRank) {
					case 1:
						return challengerTopCard.isRankTwo() ? outcome : null;
					case 6:
						return outcomeTopCard.beats(trumpSuit, challengerTopCard) ? outcome : null;
					case 8:
						return outcome;
					case 13:
						return trumpSuit == 3 ? null : outcome;
				}
				break;
			case 8:
				switch (challengerRank) {
					case 1:
						return challengerTopCard.isRankTwo() ? outcome : null;
				}
				break;
			case 9:
				switch (challengerRank) {
					case 1:
						return challengerTopCard.isRankTwo() ? outcome : null;
					case 6:
					case 8:
					case 13:
						return outcome;
				}
				break;
			case 13:
				return challengerRank == 2 ? outcome : null;
		}
		return null;
	}

	// Combination code of the pile; 0 when the cards form no valid combination.
	public static int rankHand(CardPile pile, byte whichSuit) {
		// One card is code 1. Two to four cards of equal power give a pair 2 (13 for twos), a
		// triple 3 or four of a kind 6 (14 for twos), and five or more equal cards give 0.
		if (pile.size() == 1) return 1;
		if (pile.size() > 1) {
			Card refHead = pile.getCardAt(0);
			Card refTail = pile.getCardAt(pile.size() - 1);
			if (refHead.getPowerFor(whichSuit) == refTail.getPowerFor(whichSuit)) {
				switch (pile.size()) {
					case 2:
						return refHead.isRankTwo() ? 13 : 2;
					case 3:
						return 3;
					case 4:
						return refHead.isRankTwo() ? 14 : 6;
					default:
						return 0;
				}
			}
			// Two cards of unequal power cannot form any other combination.
			if (pile.size() == 2)
				return 0;
	
			// Straights are checked before pair sequences: code 4, or 5 when the run starts on a
			// three and ends on a card for which isRankOne holds.
			byte tempScore = straightRank(pile, whichSuit);
			if (tempScore > 0) {
				return tempScore;
			}
			if (isPairSequence(pile, whichSuit)) {
				int tally = pile.size();
				// The number of consecutive pairs sets the code: 3 pairs give 8, 4 give 9, 5 give
				// 10 and 6 give 11; for example, 33 44 55 is 6 cards and code 8.
				switch (tally) {
					case 6:
						return 8;
					case 8:
						return 9;
					case 10:
						return 10;
					case 12:
						return 11;
					default:
						return 0;
				}
			}
	
			// Twelve cards give code 12 when each of the six adjacent pairs, cards 0-1, 2-3 and so
			// on, shares one power.
			if (pile.size() == 12) {
				boolean trippleSequence = true;
				for (int i = 1; i < pile.size(); i += 2) {
					if (pile.getCardAt(i).getPowerFor(whichSuit) != pile.getCardAt(i - 1).getPowerFor(whichSuit)) {
						trippleSequence = false;
						break;
					}
				}
				if (trippleSequence) {
					return 12;
				}
			}
		}
		return 0;
	}
	
	private static boolean isConsecutive(CardPile candidate, byte trumpSuit) {
		boolean isSequential = true;
		// Each card must be exactly one power above the previous one; a pile of zero or one card
		// counts as consecutive.
		for (int idx = 1; idx < candidate.size(); idx++) {
			Card secondLast = candidate.getCardAt(idx);
			Card last = candidate.getCardAt(idx - 1);
			if (secondLast.getPowerFor(trumpSuit) - last.getPowerFor(trumpSuit) != 1) {
				isSequential = false;
				break;
			}
		}
		return isSequential;
	}
	
	private static boolean hasSpecialCard(CardPile candidate) {
		boolean containsTwo = false;
		for (int idx = 0; idx < candidate.size(); idx++) {
			Card currentCard = candidate.getCardAt(idx);
			if (currentCard.isRankTwo()) {
				containsTwo = true;
				break;
			}
		}
		return containsTwo;
	}
	
	private static byte straightRank(CardPile pile, byte whichSuit) {
		byte foundRank = -1;
		boolean isConsecutive = isConsecutive(pile, whichSuit);
		boolean containsTwo = hasSpecialCard(pile);
		// A run containing a two is not a straight under the given order, and under order 3 the
		// pile is re-sorted in place; a run found after that gives 4, never 5.
		if (isConsecutive && !containsTwo) {
			Card lowerCard = pile.getCardAt(0);
			Card upperCard = pile.getCardAt(pile.size() - 1);
			if (lowerCard.isRankThree() && (upperCard.isRankOne())) {
				foundRank = 5;
			} else {
				foundRank = 4;
			}
		} else if (containsTwo && whichSuit == 3) {
			// with twos under order 3, retry after re-sorting by order 4
			pile.sortByTrump((byte) 4);
			isConsecutive = isConsecutive(pile, (byte) 4);
			if (isConsecutive) {
				foundRank = 4;
			}
		}
		// -1 means no straight; rankHand accepts only positive values.
		return foundRank;
	}
	
	private static boolean pairsMatch(CardPile candidate, int maxCard, byte trumpSuit) {
		byte lastSecond = -1;
		boolean twinsFilled = true;
		// Walks the pairs (idx, idx+1): both cards need the same rank, and each pair's power must
		// be one above the previous pair's; isPairSequence ensures maxCard is even.
		for (int idx = 0; idx < maxCard; idx += 2) {
			Card currentCard = candidate.getCardAt(idx);
			Card nextCard = candidate.getCardAt(idx + 1);
			
			if (currentCard.getRank() != nextCard.getRank()) {
				twinsFilled = false;
				break;
			}
			byte currentSecond = currentCard.getPowerFor(trumpSuit);
			if (idx != 0 && currentSecond - lastSecond != 1) {
				twinsFilled = false;
				break;
			}
			lastSecond = currentSecond;
		}
		return twinsFilled;
	}
	
	private static boolean isPairSequence(CardPile candidate, byte trumpSuit) {
		boolean isPairSequence = false;
		final int MIN_SIZE = 6;
		int actualSize = candidate.size();
		
		
		// Fewer than 6 cards, or an odd count, cannot make three or more pairs.
		if (actualSize < MIN_SIZE || actualSize % 2 != 0)
			return false;
			
		boolean containsTwo = hasSpecialCard(candidate);
		
		isPairSequence = pairsMatch(candidate, candidate.size(), trumpSuit);
		// A sequence containing a two is rejected under the given order; only under order 3 is it
		// retried, after re-sorting the caller's pile by order 4.
		if (!isPairSequence || containsTwo) {
			isPairSequence = false;
			if (containsTwo && trumpSuit == 3) {
				candidate.sortByTrump((byte) 4);
				isPairSequence = pairsMatch(candidate, candidate.size(), (byte) 4);
			}
		}
		return isPairSequence;
	}
}
