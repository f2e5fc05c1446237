package com.lanmera.solver.chain;

import com.lanmera.game.table.card.CardPile;

import java.util.ArrayList;

/**
* A line set is a collection of lines {{Kd, Kh, Ks}, {7c, 8c, 9c, Tc}, ...}.
*/
public class LineSet extends ArrayList<Line> {
    public LineSet() {}
    
    public void addLine(Line line) {
        add(line);
    }
    
    public void removeLine(Line line) {
        // ArrayList removes the first element equal to line.
        remove(line);
    }
    
    /**
     * This looks lines up by Line.matches rather than identity, returning the first match or -1.
     */
    public int indexOfLine(Line line) {
        int index = -1;
        for (int i = 0; i < size(); i++) {
            if (line.matches(getLine(i))) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    public Line getLine(int i) {
        return get(i);
    }

    /**
    * Verifies if another line set has all the same lines. Ordering makes no
    * difference.
    * @param lset The line set to compare with.
    * @return True if match.
    */
    public boolean sameLinesAs(LineSet lset) {
        // Sizes must agree, then each line here must match some line in lset. Matches aren't
        // paired off, so duplicate lines can pass against different contents.
        boolean same = false;
        if (size() == lset.size()) {
            same = true;
            for (int i = 0; i < size(); i++) {
                int j = 0;
                boolean found = false ;
                Line line = getLine(i);
                while(j < lset.size() && !found) {
                    if (line.matches(lset.getLine(j))) {
                        found = true;
                    }
                    j++;
                }
                if (!found) {
                    same = false;
                    break;
                }
            }
        }
        return same;
    }
    
    /**
    * Creates a copy of a line set with new instances of lines.
    */
    public static LineSet copyOf(LineSet lset) {
        LineSet dest = new LineSet();
        for (int i = 0; i < lset.size(); i++) {
            // Each line is rebuilt through the Line copy constructor. searchLines extends these
            // copies instead of the lines of the current set.
            dest.add(new Line(lset.getLine(i)));
        }
        return dest;        
    }
    
    public CardPile toBoard() {
        CardPile outCp = new CardPile();
        for (int i = 0; i < size(); i++) {
            Line line = getLine(i);
            outCp.appendAll(line);
        }
        return outCp;
    }
    
    public byte[] lineLengths() {
        byte lens[] = new byte[size()];
        for (int i = 0; i < size(); i++) {
            lens[i] = (byte)getLine(i).size();
        }
        return lens;
    }
    
    /**
    * Scores based on number of lines and the score of each line. 
    */
    public int score()  {
        // Each line is worth 1000 plus its own score. Lines scoring 18 and 118 give 2000 + 136 =
        // 2136.
        int sc =  size() * 1000;
        for(int i = 0; i < size(); i++)      
            sc += getLine(i).score();
        return sc;
    }
    
    /**
    * Sorts an array list of line set by descending score order.
    * @param list The list to sort.
    */
    public static void sortByScore(ArrayList<LineSet> list) {
        // selection sort
        for (int i = 0; i < list.size() - 1; i++) {
            int high = list.get(i).score();
            int highIndex = i;
            for (int j = i + 1; j < list.size(); j++) {
                int sc = list.get(j).score();
                if (sc > high) {
                    high = sc; 
                    highIndex = j;
                }
            }
            if (highIndex != i) {
                // need swap
                LineSet tmp = list.get(i);
                list.set(i, list.get(highIndex));
                list.set(highIndex, tmp);
            }
        }
    }
    
    /**
    * Any lines longer than 5 cards are invalid so we trim.
    */
    public static void removeWithLongLines(ArrayList<LineSet> lineset) {    
        // now trim ones with long lines
        for (int i = lineset.size() - 1; i >= 0; i--) {
            // The loop walks backwards so removing set i leaves the unchecked sets below it in
            // place, and the existing descending order is kept.
            LineSet ls = lineset.get(i);
            for (int j = 0; j < ls.size(); j++) {
                Line line = ls.getLine(j);
                if (line.isLong()) {
                    // The break stops the same index from being removed twice.
                    lineset.remove(i);
                    break;
                }
            }
        }
    }
    
    /**
    * Removes the line sets whose cards don't contain all of the given
    * selected cards.
    * @param lineset The line sets to alter.
    * @param trumpCards An extract of only selected cards to use.
    */
    public static void removeIncompatible(ArrayList<LineSet> lineset, CardPile trumpCards) {
        // With no selected cards nothing is removed. Removal keeps the order of the rest.
        for (int i = lineset.size() - 1; i >= 0; i--) {
            LineSet ls = lineset.get(i);
            CardPile cpls = ls.toBoard();
            // do all selected cards matched to line set by index
            for (int j = 0; j < trumpCards.size(); j++) {
                // Every selected card must be present somewhere in the set's combined cards.
                int jindex = cpls.indexOf(trumpCards.getCardAt(j));
                if (jindex == -1) {
                    lineset.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Utility method for multiple lines addition
     * @param lineResults LineSet pile to add.
     */
    public void addAllLines(LineSet lineResults) {
        // A null argument adds nothing. The same Line objects are added, not copies.
        if (lineResults != null) {
            for (Line line : lineResults)
                addLine(line);
        }
    }      
}
