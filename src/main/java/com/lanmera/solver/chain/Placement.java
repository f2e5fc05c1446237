package com.lanmera.solver.chain;

import com.lanmera.game.table.card.Card;

/**
* A card placed onto the line at the given index of a line set.
*/
public class Placement {
    private Card tile;
    private int index;
    
    public Card getTile() {
        return tile;
    }
    
    public int getIndex() {
        return index;
    }
    
    public Placement(Card _tile, int _index) {
        tile = _tile;
        index = _index;
    }
    
    public int getKey() {
        // Addition binds tighter than the shift, so this is index shifted left by (code + 8) bits.
        return index << tile.getCode() + 8;
    }
}
