/*
 * An ordered list of cards that keeps an optional ArrangeGroup view in step. The pile's own
 * mutators change the list and then tell the view, while the private Notify variants let batch
 * operations change the list quietly and notify once. Cards are matched by code, not identity, so
 * lookups and removals find any card with the same rank and suit. The static flags are display
 * switches shared by all piles.
 */
package com.lanmera.game.table.card;

import com.lanmera.table.card.ArrangeGroup;

import java.util.ArrayList;

public class CardPile extends ArrayList<Card> {
    private boolean dirty = false;

    public CardPile(CardPile pile) {
        super(pile);
    }

    public CardPile() {
        super();
    }

    public static boolean sortEnabled = true;
    public static boolean showFaces = false;
    /** The ace argument of sortByTrumpNotify: by rank for a set of one rank, by suit for a run. */
    public static final boolean flatOrder = true;
    public static final boolean runOrder = false;

    public ArrangeGroup getView() {
        return view;
    }

    public ArrangeGroup getHandView() {
        return view;
    }

    public void setView(ArrangeGroup view) {
        this.view = view;
    }

    private ArrangeGroup view;

    public Card getCardAt(int i) {
        if (i >= 0 && i < size()) {
            return get(i);
        }
        return null;
    }

    public Card getFirst() {
        Card card = size() > 0 ? get(0) : null;
        return card;
    }

    public Card getLast() {
        Card card = size() > 0 ? get(size() - 1) : null;
        return card;
    }

    /**
     * A null card is never found. Because the match is by code, a blank card (code -1) matches the
     * first blank in the pile.
     */
    public int indexOf(Card card) {
        if (card != null) {
            for (int i = 0; i < size(); i++) {
                if (card.isSameCardAs(getCardAt(i))) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * This overload takes a Card and matches by code; an argument typed as Object would reach
     * ArrayList.contains instead.
     */
    public boolean contains(Card card) {
        return indexOf(card) >= 0;
    }

    /**
     * The static type of pile selects the addAll(CardPile) overload below, so this goes through
     * insertAll and notifies the view once.
     */
    public void appendAll(CardPile pile) {
        addAll(pile);
    }

    public void swapCards(int x, int y) {
        swapCardsNotify(x, y, true);
    }

    /**
     * An out-of-range index throws from get before anything changes. The view is told using the
     * two cards' widgets.
     */
    public void swapCardsNotify(int x, int y, boolean notify) {
        Card cx = get(x);
        Card cy = get(y);
        set(x, cy);
        set(y, cx);
        if (notify) {
            if (view != null) {
                view.swapItems(cx.getView(), cy.getView());
            }
        }
    }

    /**
     * Cards go in one by one without notifying, then the view gets a single insertItems for the
     * whole source at the starting index. Inserting X and Y at 1 into [A, B, C] gives [A, X, Y, B,
     * C].
     */
    public void insertAll(CardPile source, int iPile) {
        int i = iPile;
        for (Card card : source) {
            insertCard(card, i++, false);
        }
        if (view != null) {
            view.insertItems(source, iPile);
        }
    }

    public void addAll(CardPile source) {
        insertAll(source, size());
    }

    public void append(Card card) {
        insertCard(card, size(), true);
    }

    public void insert(Card card, int idx) {
        insertCard(card, idx, true);
    }

    /**
     * A null card is skipped without notifying. A negative index, or one at or past the end,
     * appends instead.
     */
    private void insertCard(Card card, int idx, boolean notify) {
        if (card != null) {
            if (idx >= size() || idx < 0) {
                add(card);
            } else {
                add(idx, card);
            }
            if (notify) {
                if (view != null) {
                    view.insertItem(card, idx);
                }
            }
        }
    }

    public Card removeAt(int i) {
        return removeAtNotify(i, true);
    }

    /**
     * The view's alignTo runs while the card is still in the list. An out-of-range index changes
     * nothing and returns null.
     */
    private Card removeAtNotify(int i, boolean notify) {
        Card card = null;
        if (i >= 0 && i < size()) {
            card = this.get(i);
            if (notify) {
                if (view != null) {
                    view.alignTo(card);
                }
            }
            remove(i);
        }
        return card;
    }

    public Card removeCard(Card card) {
        return removeCardNotify(card, true);
    }

    private Card removeCardNotify(Card card, boolean notify) {
        int index = indexOf(card);
        if (index != -1) {
            return removeAtNotify(index, notify);
        }
        return card;
    }

    public CardPile removeMatching(CardPile cards) {
        return removeMatchingNotify(cards, true);
    }

    /**
     * For each card of cards, the first card with the same code in this pile is removed, and cards
     * not found are skipped. The view receives the whole removed pile once through copyTo.
     */
    private CardPile removeMatchingNotify(CardPile cards, boolean notify) {
        CardPile removed = new CardPile();
        // True when cards is this pile, as clearCards passes. On three cards, i drops back to
        // 0 after each removal until the pile is empty.
        boolean eqSize = this.equals(cards);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.getCardAt(i);
            for (int j = 0; j < size(); j++) {
                Card target = getCardAt(j);
                if (target.isSameCardAs(card)) {
                    removed.add(target);
                    removeAtNotify(j, false);
                    // removing from itself shifts the source list as well
                    if (eqSize) {
                        i--;
                    }
                    break;
                }
            }
        }
        if (notify) {
            if (view != null) {
                view.copyTo(removed);
            }
        }
        return removed;
    }

    public void sortByTrump(byte trump) {
        sortByTrumpNotify(trump, true);
    }

    /**
     * A selection sort: while scanning, the candidate is replaced whenever it beats the next card,
     * so the weakest card under beatsOrdered moves forward. With trump 1 and ace true, [2, K, A]
     * (powers 15, 13, 14) becomes [K, A, 2]. Each swap goes through swapCards and notifies the
     * view, and one animate call follows.
     */
    public void sortByTrumpNotify(byte trump, boolean ace) {
        if (view != null) {
            view.finishAnimation();
        }
        int N = size();
        for (int i = 0; i < N - 1; i++) {
            Card tmp = getCardAt(i);
            int index = i;
            for (int j = i + 1; j < N; j++) {
                Card next = getCardAt(j);
                if (tmp.beatsOrdered(trump, next, ace)) {
                    tmp = next;
                    index = j;
                }
            }
            if (index != i) {
                swapCards(i, index);
            }
        }
        if (view != null) {
            view.animate(false);
        }
    }

    /**
     * Codes come out in pile order; fromCodes reverses this for valid codes.
     */
    public byte[] toCodes() {
        byte[] codes = new byte[size()];
        for (int i = 0; i < size(); i++) {
            codes[i] = getCardAt(i).getCode();
        }
        return codes;
    }

    /**
     * Selection is read from each card's widget, not from Card.selected, and a card without a view
     * never counts.
     */
    public CardPile filterPlayable() {
        CardPile pile = new CardPile();
        for (Card card : this) {
            if (card.getView() != null && card.getView().isSelected()) {
                pile.append(card);
            }
        }
        return pile;
    }

    /**
     * fromCode gives null for an invalid code and append drops nulls, so the result can be shorter
     * than codes.
     */
    public static CardPile fromCodes(byte[] codes) {
        CardPile pile = new CardPile();
        for (byte code : codes) {
            pile.append(Card.fromCode(code));
        }
        return pile;
    }

    /**
     * Each blank card is appended before its view exists, then gets a face-down view. The new pile
     * has no view of its own, so nothing is notified.
     */
    public static CardPile createCards(int count) {
        CardPile pile = new CardPile();
        for (int i = 0; i < count; i++) {
            Card c = new Card();
            pile.append(c);
            c.refreshView();
            c.getView().setFaceUp(false);
        }
        return pile;
    }

    public CardPile takeMiddle(int count) {
        CardPile pile = new CardPile();
        for (int i = 0; i < count; i++) {
            int index = size() / 2;
            if (size() > 0 && index >= 0) {
                pile.add(getCardAt(index));
            }
        }
        return pile;
    }

    /**
     * Both ends are inclusive and the source is not changed: subPile(1, 3) on five cards copies
     * indices 1, 2 and 3. A reversed or out-of-range pair gives an empty pile.
     */
    public CardPile subPile(int i, int j) {
        CardPile pile = new CardPile();
        if (i <= j && i >= 0 && j < size()) {
            while (i < size() && i <= j) {
                pile.add(getCardAt(i));
                i++;
            }
        }
        return pile;
    }

    public void clearCards() {
        removeMatching(this);
    }

    /**
     * Any running animation is finished first. The view is then told once about the removals and
     * once about the insertion.
     */
    public void replaceWith(CardPile newPile) {
        if (getView() != null) {
            getView().finishAnimation();
        }
        clearCards();
        addAll(newPile);
    }

    /**
     * Only each widget's secondary mark is set. Card.selected is not touched, and cards without a
     * view are skipped.
     */
    public void setAllSelected(boolean selected) {
        for (Card card : this) {
            if (card.getView() != null) {
                card.getView().setMarkSecondary(selected);
            }
        }
    }
}
