package com.lanmera.solver.chain;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

import java.util.ArrayList;

/**
* Searches for line sets that can be built from cards and for placements of
* cards that extend the lines of a line set.
*/
public class ChainSearch {
    /**
    * Utility method to check whether two cards are related to each other under
    * one of the different constraints, either flat or straight.
    * @param checkFlat Set to true if a flat relationship. False is for straight.
    */
    public static boolean isNeighbor(Card lhs, Card rhs, boolean checkFlat) {    
        boolean result;
    
        if (checkFlat) {
            // Same rank in another suit. A card is never flat with itself.
            result = (lhs.rank == rhs.rank) && (lhs.suit != rhs.suit);
        } else {
            // Same suit, with ranks one or two apart. The two-apart case lets a card pair with the
            // far end of a three-card run, e.g. 7 and 9 of clubs.
            result =
                (lhs.suit == rhs.suit) &&
                (rhs.rank == lhs.rank + 1 || rhs.rank == lhs.rank + 2 || rhs.rank == lhs.rank - 1 ||
                 rhs.rank == lhs.rank - 2);
        }
        return result;
    }
    
    /**
    * Utility method to check whether a card is related to any other card in
    * the pile.
    * @param base The base card to test from.
    * @param cards The possibles to chain with base.
    * @return True if linkable.
    */
    public static boolean isNeighborOfAny(Card base, CardPile cards)    {
        boolean isNeighbor = false;
    
        // A card in the pile never counts as its own neighbour, since flat needs a different suit
        // and straight a different rank.
        for (int i = 0; i < cards.size(); i++) {
            if (isNeighbor(base, cards.getCardAt(i), true) || isNeighbor(base, cards.getCardAt(i), false)) {
                isNeighbor = true;
                break;
            }
        }
        return isNeighbor;
    }
    
    // Search methods
    
    public static ArrayList<LineSet> findLineSets(/*[in,out]*/ CardPile cards) {
        ArrayList<LineSet> lineSet = new ArrayList<LineSet>();
        CardPile selected = new CardPile();
        
        // Selected cards are gathered before the search so every result can be required to use
        // them all.
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.getCardAt(i);
            if (card.isSelected())
                selected.append(cards.getCardAt(i));
        }
                
        searchLines(new LineSet(), cards, lineSet);
    
        // Sorting comes first. The filters remove by walking backwards, so the surviving sets keep
        // their descending order.
        LineSet.sortByScore(lineSet);   
        LineSet.removeWithLongLines(lineSet);
        LineSet.removeIncompatible(lineSet, selected);
    
        return lineSet;
    }
    
    public static void searchLines(LineSet currentLineSet, /*[in,out]*/ CardPile cards, /*[in,out]*/ ArrayList<LineSet> results) {
        // Stage one extends the current set with its largest arrangements and records each
        // distinct result. With an empty set, collectArrangements adds nothing, so nothing is
        // recorded.
        ArrayList<Arrangement> arrs = findArrangements(currentLineSet, cards);     
        if (!arrs.isEmpty()) {
            for (int i = 0; i < arrs.size(); i++) {
                Arrangement arr = arrs.get(i);
                LineSet ls = LineSet.copyOf(currentLineSet);
                for (int j = 0; j < arr.size(); j++) {
                    Placement p = arr.getPlacement(j);
                    Card tile = p.getTile();
                    // The copy is extended, so currentLineSet is unchanged for the recursion
                    // below.
                    ls.getLine(p.getIndex()).tryExtend(tile);
                }
                // check this line is not already found
                boolean found = false;
                for (int j = 0; j < results.size(); j++) {
                    if (ls.sameLinesAs(results.get(j))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    results.add(ls); 
                }
            }
        }
        // Stage two starts a new three-card line at each card and recurses on the cards left over.
        for (int i = 0; i < cards.size(); i++) {
            LineSet lines = linesAt(cards, i);
            if (!lines.isEmpty()) {
                for (int j = 0; j < lines.size(); j++) {
                    // doesn't need extending here - linesAt already returns valids
                    Line l = lines.getLine(j);
                    // currentLineSet is shared down the recursion. The line is added before
                    // recursing and removed afterwards, so callers see it unchanged.
                    currentLineSet.addLine(l);
                    // The recursion works on a copy without the line's cards, so the caller's pile
                    // and loop index stay valid.
                    CardPile newCards = new CardPile(cards);
                    newCards.removeMatching(l);
                    searchLines(currentLineSet, newCards, results);
                    currentLineSet.removeLine(l);
                }
            }
        }
    }
    
    public static ArrayList<Arrangement> findArrangements(final LineSet currentLineSet, final CardPile cards) {
        final Arrangement arr = new Arrangement();
        ArrayList<Arrangement> results = new ArrayList<Arrangement>();
        
        collectArrangements(currentLineSet, cards, arr, results);
        
        // to get only largest arrs we sort, score and trim
        Arrangement.sortByScore(results);
        // Only arrangements as large as the best-scoring one survive, and these can include
        // equal-sized alternatives.
        Arrangement.keepLargest(results);
        
        return results;
    }
    
    public static void collectArrangements(/*[out]*/LineSet currentLineSet, /*[out]*/CardPile cards, final Arrangement currentArr, ArrayList<Arrangement> results) {
        if (!currentLineSet.isEmpty())
        {
            for (int i = 0; i < cards.size(); i++) {
                Card tile = cards.getCardAt(i);
                for (int l = 0; l < currentLineSet.size(); l++) {
                    // tested line is a refence so we use index to remove
                    Line line = currentLineSet.getLine(l);
                    // tryExtend changes the line in place. Every success is undone after
                    // recursing, so each sibling sees the original lines.
                    int side = line.tryExtend(tile);
                    if (side != -1) {
                        // The card is taken out at i and put back at i, so the loop's index stays
                        // valid and no card is placed twice along one path.
                        cards.removeAt(i);  // remove from pack
                        currentArr.addPlacement(new Placement(tile, l));
                        collectArrangements(currentLineSet, cards, currentArr, results);
                        currentArr.removePlacement(currentArr.size() - 1);
                        cards.insert(tile, i);
                        line.removeCard(tile);
                    }
                }
            }
            // check this arr is not already found 
            boolean found = false;
            // Every state is recorded, including partial and empty ones. Duplicates are found by
            // comparing placement keys regardless of order, and findArrangements trims the smaller
            // states.
            for (int j = 0; j < results.size(); j++) {
                if (results.get(j).sameKeysAs(currentArr)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The copy is stored because currentArr keeps changing as the search backtracks.
                results.add(new Arrangement(currentArr));
            }
        }
    }
    
    public static boolean canClearAll(/*[out]*/CardPile cards) {
        // Only the first selected card is tried. Every selected card must end up in some line, so
        // any of them would do as the branching point.
        int index = -1;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.getCardAt(i).isSelected()) {
                index = i;
                break;
            }
        }
        boolean canVanish;
        if (index != -1) {
            Card baseTile = cards.get(index); // a reference
            // With no line through this card the result is false.
            LineSet lines = linesThrough(cards, baseTile);
            canVanish = false;
            for (int i = 0; i < lines.size(); i++) {
                // tested lines is a refence so we use index to remove
                Line line = lines.getLine(i);
                // Each attempt recurses on a copy, so cards stays untouched.
                CardPile removedSet = new CardPile(cards);
                removedSet.removeMatching(line);
                if (canClearAll(removedSet)) {
                    canVanish = true;
                    break;
                }
            }
        }
        else {
            // Unselected cards may remain. Only the selected ones have to be cleared.
            canVanish = true;    // no more trumps meaning all cleared
        }
        return canVanish;
    }
    
    /**
    * Finds the lines of three that contain the card at the given index.
    * @param cards Full set as background.
    * @param baseIndex Where the card is centralized
    * @return A list of lines that match only this target.
    */
    public static LineSet linesAt(CardPile cards, int baseIndex) {
        LineSet lset = new LineSet();
        // Fewer than three cards cannot form a line.
        if (cards.size() >= 3) {
            Card tile = cards.get(baseIndex);
            lset.addAllLines(findRuns(cards, tile, false)); // restrictive
            lset.addAllLines(findTriples(cards, tile, false)); // restrictive
        }
        return lset;
    }
    
    /**
    * Seeks lines of three cards of the seed card's rank in different suits.
    * @param seedTile The centre card to search from.
    * @param isValidTest If true, all suits are searched, else only the seed
    * card's suit and the ones after it.
    */
    public static LineSet findRuns(CardPile cards, Card seedTile, boolean isValidTest) {
        LineSet lset = new LineSet();
        CardPile rset = new CardPile();

        int startSuit;
        if (isValidTest) {
            startSuit = 0;
        } else {
            // With the lowest suit taken as the seed's, each three-card flat set is built only
            // from its lowest-suit card, not once per member.
            startSuit = seedTile.suit; // only the seed's suit and the ones after it
        }            
        for (int j = startSuit; j < 4; j++) {
            Card testTile = Card.createIfValid(seedTile.rank, (byte)j);            
            int t = cards.indexOf(testTile);
            if (t != -1) {
                rset.append(cards.getCardAt(t));
            }
        }
        // The seed's own suit is in the searched range, so the seed is taken out before pairing.
        rset.removeCard(seedTile);

        // Nested search for the group of 3
        for (int p = 0; p < rset.size() - 1; p++) {
            // Each pair of the other matches joins the seed. Four suits give at most three lines.
            for (int q = p + 1; q < rset.size(); q++) {
                Line temp = new Line();
                temp.append(seedTile);
                temp.append(rset.getCardAt(p));
                temp.append(rset.getCardAt(q));
                // at most one selected card per line
                if(isValidLine(temp))
                    lset.addLine(temp);
            }
        }
        return lset;
    }
    
    /**
    * Seeks runs of three in the seed card's suit around the seed card.
    * @param seedTile Where the card is centralized
    * @param isValidTest If true, the cards below the seed card are searched too.
    * @return A list of lines that match only this target.
    */
    public static LineSet findTriples(CardPile cards, Card seedTile, boolean isValidTest) {
        LineSet triples = new LineSet();

        // the cards below the seed are only looked up for the valid test
        Card prevTile0 = null, prevTile1;
        if (isValidTest) {
            prevTile0 = Card.create(seedTile.rank - 2, seedTile.suit);
            prevTile1 = Card.create(seedTile.rank - 1, seedTile.suit);
        } else {
            prevTile1 = null;
        }
        Card nextTile0 = Card.create(seedTile.rank + 1, seedTile.suit);
        Card nextTile1 = Card.create(seedTile.rank + 2, seedTile.suit);

        // based on offsets the line is test split up into its sets 
        int index0 = cards.indexOf(prevTile0);
        int index1 = cards.indexOf(prevTile1);
        int index2 = cards.indexOf(nextTile0);
        int index3 = cards.indexOf(nextTile1);

        // Each block tests one of the three runs of three that contain the seed.
        if (index0 != -1 && index1 != -1) {
            // triple at [baseIndex-2, baseIndex-1, baseIndex]
            Line temp = new Line();
            temp.append(seedTile);
            temp.append(cards.getCardAt(index0));
            temp.append(cards.getCardAt(index1));
            if (isValidLine(temp)) {
                triples.addLine(temp);
            }
        }
        if (index1 != -1 && index2 != -1) {
            // triple at [baseIndex-1, baseIndex, baseIndex+1]
            Line temp = new Line();
            temp.append(seedTile);
            temp.append(cards.getCardAt(index1));
            temp.append(cards.getCardAt(index2));
            if (isValidLine(temp)) {
                triples.addLine(temp);
            }
        }
        if (index2 != -1 && index3 != -1) {
            // triple at [baseIndex, baseIndex+1, baseIndex+2]
            Line temp = new Line();
            // Both cards above the seed, so this run is built from its lowest card.
            temp.append(seedTile);
            temp.append(cards.getCardAt(index2));
            temp.append(cards.getCardAt(index3));
            if (isValidLine(temp)) {
                triples.addLine(temp);
            }
        }
        return triples;
    }    
    
    /**
    * Finds all lines of three through a selected card, searching every suit
    * and both sides of its rank.
    * @param cards The seed points.
    * @param baseTile The centre for the search.
    */
    public static LineSet linesThrough(CardPile cards, Card baseTile) {
        LineSet lset = new LineSet();
        
        // can only test if card is a selected one
        if(baseTile.isSelected()) {
            // Unselected cards give an empty set.
            if (cards.size() >= 3) {
                lset.addAllLines(findRuns(cards, baseTile, true)); // restrictive
                lset.addAllLines(findTriples(cards, baseTile, true)); // restrictive
            }
            else {
                // too few cards for a line
            }
        } else {
            // can only test if card is a selected one
        }
        return lset;
    }  
    
    public static boolean isValidLine(Line lineTest) {
        boolean result = true;
    
        // valid: check if more than one selected card in its line
        int selectedCount = 0;
        // A line may hold at most one selected card. The loop stops at the second one.
        for (int i = 0; i < lineTest.size(); i++) {
            if (lineTest.getCardAt(i).isSelected()) {
                selectedCount++;
                if (selectedCount > 1) {
                    // eliminate invalid lines immediately
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
