/*
 * Exposes the discard pile that the table screen's discard card group displays.
 */
package com.lanmera.ingame.table;

import com.lanmera.game.table.card.CardPile;

public interface DeckHolder {
    public CardPile getDiscardPile();
}
