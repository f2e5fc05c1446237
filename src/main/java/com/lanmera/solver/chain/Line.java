package com.lanmera.solver.chain;

import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;

/**
* A line is a flat set of equal ranks or a run of one suit. This extends
* CardPile but has additional processing methods for expanding the number of
* cards 
*/
public class Line extends CardPile {
    private int tag = 0;
    private byte kind;
    
    /**
     * Default constructor
     */
    public Line() { }

    /**
     * @param src The pile to copy the cards from.
     */
    public Line(CardPile src) {  
        super(src); // generic card pile copy of reference cards
    }
    
    public int getTag() {
        return tag;
    }
    
    public void setTag(int value) {
        tag = value;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }
    
    /**
     * Verifies that a card pile is a either a sequential or flat set.
     * @param cp The pile to verify
     * @return True if pile can be used as a line.
     */
    public static boolean isLine(CardPile cp) {
        return fromSequence(cp) != null;
    }
        
    /**
     * Static creator method for a valid line.
     * @param cp The pile of cards to supply.
     * @return Returns null if invalid.
     */
    public static Line fromSequence(CardPile cp) {
        // Both checks sort the copy, so the result is left in flat order if it is flat and in run
        // order otherwise.
        Line line = new Line(cp);
        if (!isFlatLine(line) && !isStraightLine(line)) {
            line = null;
        }
        return line;
    }
    
    /**
     * Checks the significant ranks match in a card pile container. The card
     * pile is sorted and that changes its order.
     * @param cp Card pile to check.
     * @return True if it is flat.
     */
    public static boolean isFlatLine(CardPile cp) {
        cp.sortByTrumpNotify((byte) 2, CardPile.flatOrder);
        // Only the two ends are compared. This relies on the sort grouping equal ranks together.
        return cp.getFirst().getRank() == cp.getLast().getRank();
    }
    
    /**
     * Checks the card pile container is a run of one suit. The card pile 
     * is sorted and that changes its order.
     * @param cp Card pile to check.
     * @return True if it is straight.
     */
    public static boolean isStraightLine(CardPile cp) {
        cp.sortByTrumpNotify((byte) 2, CardPile.runOrder);
        // Only the ends are checked. Example: 7, 8, 9 and 10 of one suit give 10 - 7 = 3 = size -
        // 1.
        return (cp.getFirst().getSuit() == cp.getLast().getSuit()) &&
            (cp.getLast().getRank() - cp.getFirst().getRank() == cp.size() - 1);
    }

    /**
    * Verifies if two lines have the same size and the same first and last
    * card codes.
    * @param l The line to compare with.
    * @return True if match.
    */
    public boolean matches(Line l) {
        // Lines count as equal from their size and end card codes alone. The middle cards are not
        // compared.
        return (size() == l.size()) &&
            (getFirst().code == l.getFirst().code) &&
            (getLast().code == l.getLast().code);
    }    
        
    
    /**
    * Checks the card can extend this line.
    * @param tile The candidate card.
    * @return Value representing result 0=any position, 1=at start, 2=at end,
    * -1=not possible.
    */
    public int extensionSide(Card tile) {
        // The line must hold at least two cards. A flat line is told apart from a run only by its
        // first two ranks being equal.
        int result = -1;
        Card item0, item1;

        // This models aspects of the rules behaviour.
        item0 = get(0);
        item1 = get(1);
        if(item0.rank == item1.rank)  {
            // A 4-card flat line returns above, so the flat lines reaching the check below have 3
            // cards and items 0–2 cover all of them.
            if (size() == 4) {
                // cannot extend flat set - rule.
                // result stays invalid
            } else if (tile.rank != item0.rank) { 
                // not at present ranking
            } else {
                Card item2 = get(2);
                if (
                    tile.isSelected() &&
                    (item0.isSelected() || item1.isSelected() || item2.isSelected())){
                        // cannot insert a selected card into a flat set
                        // that already holds a selected card
                } else {
                    // can insert into a flat set
                    result = 0; // wherever the card is you get the same set
                }
            }
        } else if(tile.suit != item0.suit)   {
            // not at present suit
        } else {
            // last card of the run
            Card item3 = getLast();
            boolean containsSelected = false;
            for (int i = 0; i < size(); i++) {
                if (get(i).isSelected())
                {
                    containsSelected = true;
                    break;
                }
            }            
            // A selected card may join a run only if the run holds no selected card yet.
            // Unselected cards join whenever the rank fits.
            if (tile.rank == item0.rank - 1 && (!tile.isSelected() || !containsSelected))  {
                result = 1;
            } else if (tile.rank == item3.rank + 1 && (!tile.isSelected() || !containsSelected)){
                result = 2;
            }
        }

        return result;
    }

    /**
    * Extends this line with the card where it fits.
    * @return The side used, as returned by extensionSide.
    */
    public int tryExtend(Card tile)  {
        int extension = extensionSide(tile);
        if (extension == 0) {
            // The suit value is used as the insert position, which the flat-set rule makes
            // harmless. With suits 0–3 and three cards, every suit is a valid index.
            insert(tile, tile.suit);
        } else if (extension == 1) {
            insert(tile, 0);
        } else if (extension == 2) {
            append(tile);
        }
        return extension;
    }

    /**
     * A selected card adds 100 on top of its rank. For example, 5, 6 and 7 with the 6 selected
     * score 18 + 100 = 118.
     */
    public int score() {
        int score = 0;
        for(int i = 0; i < size(); i++)  {
            score += getCardAt(i).getRank();
            if (getCardAt(i).isSelected())
                score += 100;
        }   
        return score;
    }

    /**
     * Lines longer than 5 cards are discarded by LineSet.removeWithLongLines.
     */
    public boolean isLong() {
        return size() > 5;
    }        
}
