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
        // Index in the upper bits, card code in the low 8 bits.
        return (index << 8) + tile.getCode();
    }
}
