package com.lanmera.solver.chain;

import java.util.ArrayList;

/**
* An arrangement of the contents of the cards in line sets.
*/
public class Arrangement extends ArrayList<Placement> {
    public Arrangement() {}
    
    public Arrangement(Arrangement src) {
        super(src);
    }
    
    public Placement getPlacement(int i) {
        return get(i);
    }
    
    public void addPlacement(Placement p) {
        add(p);
    }
    
    public void removePlacement(int i) {
        remove(i);
    }
    
    /**
    * Scores the merit of a arrangement by cards used.
    */
    public int score() {
        // Each placement is worth 1000, each distinct line touched 100, plus each card's rank. For
        // example, ranks 5, 6 and 7 placed on two lines give 3000 + 18 + 200 = 3218.
        int sc = size() * 1000;
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < size(); i++) {
            Placement p = getPlacement(i);
            if (indices.indexOf(p.getIndex()) == -1) {
                indices.add(p.getIndex());
            }
            sc += p.getTile().getRank();
        }
        return sc + (indices.size() * 100);
    }
    
    /**
    * Similar compare to a line but this uses placement keys to identify cards.
    * @param arr The other.
    */
    public boolean sameKeysAs(Arrangement arr) {
        boolean same = false;
        if (size() == arr.size()) {
            int i = 0;
            same = true;
            // Each key of arr only has to appear somewhere in this. Matches are not paired off, so
            // a repeated key is satisfied by one entry.
            while(i < arr.size() && same) {
                Placement p = arr.getPlacement(i);
                int keyInThis = -1;
                for (int j = 0; j < size(); j++) {
                    if (p.getKey() == getPlacement(j).getKey()) {
                        keyInThis = j;
                        break;
                    }
                }
                same = keyInThis != -1;
                i++;
            }
        }
        return same;
    }
    
    /**
    * Sorts array list of arrangements into descending order.
    */
    public static void sortByScore(ArrayList<Arrangement> list) {
        // selection sort
        for (int i = 0; i < list.size() - 1; i++) {
            // Scores are recomputed on every pass rather than cached.
            int high = list.get(i).score();
            int highIndex = i;
            for (int j = i + 1; j < list.size(); j++) {
                int sc = list.get(j).score();
                // A strict comparison means the earlier of two equal scores stays in front.
                // Swapping can still reorder ties further down, so the sort is not stable.
                if (sc > high) {
                    high = sc; 
                    highIndex = j;
                }
            }
            if (highIndex != i) {
                // need swap
                Arrangement tmp = list.get(i);
                list.set(i, list.get(highIndex));
                list.set(highIndex, tmp);
            }
        }
    }
    
    /**
    * Keeps all arrangements that are at least as large as the first one.
    */
    public static void keepLargest(ArrayList<Arrangement> list) {
        // The first entry sets the size to keep, so this relies on the list already being sorted
        // best first. Entry 0 is never removed.
        if (!list.isEmpty()) {
            // now trim ones that are smaller
            int trimOnesLarger = list.get(0).size();
            // The loop walks backwards so a removal never shifts an entry still to be checked.
            for (int i = list.size() - 1; i > 0; i--) {
                if (list.get(i).size() < trimOnesLarger) {
                    list.remove(i);
                }
            }
        }
    }
    
    /**
    * Any arrangements without placements are removed.
    */
    public static void removeEmpty(ArrayList<Arrangement> list) {
        if (!list.isEmpty()) {
            // The loop walks backwards so removals don't skip the following entry.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isEmpty()) {
                    list.remove(i);
                }
            }
        }
    }
    
    /**
    * Collects the lines that were extended by this arrangement.
    */
    public LineSet toLines(LineSet allLines) {
        // The returned set holds the same Line objects as allLines, not copies, in the order each
        // line is first placed onto.
        LineSet lines = new LineSet();
        ArrayList<Integer> lineIndices = new ArrayList<Integer>(); 
        for (int i = 0; i < size(); i++) {
            Placement place = getPlacement(i);
            if (lineIndices.indexOf(place.getIndex()) == -1) {
                lines.addLine(allLines.getLine(place.getIndex()));
                lineIndices.add(place.getIndex());
            }
        }
        return lines;
    }
}
