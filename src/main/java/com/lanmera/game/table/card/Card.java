/*
 * Represents a playing card as a rank and suit packed into one byte code, which serves for
 * equality and transport. An optional widget view is created lazily and kept in step by the
 * setters. Trump modes change a card's power, and beatsOrdered combines power and suit to order
 * cards when a pile sorts.
 */
package com.lanmera.game.table.card;


public class Card implements Cloneable {
    /**
     * -1 marks a card with no face yet, as made by the no-argument constructor; two such cards
     * compare equal by code.
     */
    public byte code = -1;
    public byte rank;
    public byte suit;
    private com.lanmera.core.ui.widget.card.Card view;
    public byte position = -1;
    public boolean selected;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Card() {
    }

    /**
     * Example: rank 13 with suit 2 gives (13 << 2) | 2 = 54, and fromCode(54) recovers rank 13 and
     * suit 2.
     */
    public Card(byte rank, byte suit) {
        this.rank = rank;
        this.suit = suit;
        // rank in the high bits, suit in the low two bits
        code = (byte) ((rank << 2) | (suit & 0x03));
    }

    /**
     * The first call builds the view from this card; later calls only update its face, so
     * setRankAndSuit can call this on every change.
     */
    public void refreshView() {
        if (view == null) {
            view = new com.lanmera.core.ui.widget.card.Card(this);
        } else {
            getView().updateFace();
        }
    }

    public void setRankAndSuit(byte rank, byte suit) {
        this.rank = rank;
        this.suit = suit;
        code = (byte) ((rank << 2) | (suit & 0x03));
        refreshView();
    }

    public com.lanmera.core.ui.widget.card.Card getView() {
        return this.view;
    }

    public com.lanmera.core.ui.widget.card.Card getActor() {
        return this.view;
    }

    public void setView(com.lanmera.core.ui.widget.card.Card view) {
        this.view = view;
    }

    public void setPosition(int seatIndex) {
        this.position = (byte) seatIndex;
        if (getView() != null) {
            getView().showSeat(seatIndex);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (view != null) {
            if (this.selected) {
                view.highlight();
            } else {
                view.unhighlight();
            }
        }
    }

    public byte getCode() {
        return code;
    }

    public boolean isSameCardAs(Card c) {
        return this.getCode() == c.getCode();
    }

    /**
     * A code whose rank or suit falls outside createIfValid's ranges gives null; code 2, for
     * example, has rank 0.
     */
    public static Card fromCode(byte code) {
        return createIfValid((byte) (code >> 2), (byte) (code & 0x03));
    }

    public static Card createIfValid(byte rank, byte suit) {
        if (rank <= 13 && rank >= 1 && suit <= 4 && suit >= 0) {
            return new Card(rank, suit);
        }
        return null;
    }

    /**
     * Unlike createIfValid, this does no range check and truncates both arguments to bytes.
     */
    public static Card create(int rank, int suit) {
        return new Card((byte) rank, (byte) suit);
    }

    public byte getRank() {
        return rank;
    }

    public int getSuit() {
        return suit;
    }

    // Ace and two may rank above the king depending on the trump mode.
    public byte getPowerFor(byte trump) {
        // Under trump 1 or 3 a two scores 15 and an ace 14, both above a king's 13. Under trump 7
        // only the ace is raised, to 14. In any other mode the rank itself is the power, so an ace
        // is 1.
        byte power = 14;
        if (trump == 7 && rank == 1) {
            return power;
        }
        if (trump == 1 || trump == 3) {
            if (rank == 1) {
                return 14;
            } else if (rank == 2) {
                return 15;
            }
        }
        power = rank;
        return power;
    }

    public boolean isRankTwo() {
        return rank == 2;
    }

    public boolean isRankThree() {
        return rank == 3;
    }

    public boolean isRankOne() {
        return rank == 1;
    }

    public boolean beats(byte tp, Card o) {
        return beatsOrdered(tp, o, true);
    }

    /**
     * With ace true, power decides, and a tie counts as a win only under trump 1 when this suit is
     * not lower. With ace false, suit decides first and power breaks the tie: a 5 of suit 3 beats
     * a king of suit 2, and equal suit and power count as beating.
     */
    public boolean beatsOrdered(byte tp, Card o, boolean ace) {
        boolean res = false;
        byte myWeight = getPowerFor(tp);
        byte oppoWeight = o.getPowerFor(tp);
        if (ace) {
            if (myWeight >= oppoWeight) {
                if (myWeight > oppoWeight) {
                    res = true;
                } else if (tp == 1) {
                    if (suit >= o.suit) {
                        res = true;
                    }
                }
            }
        } else {
            if (suit >= o.suit) {
                if (suit > o.suit) {
                    res = true;
                } else if (myWeight >= oppoWeight) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares this card's view.
     */
    public Card copy() {
        Card c = null;
        try {
            c = (Card) (super.clone());
        } catch (CloneNotSupportedException e) {
        }
        return c;
    }

}
