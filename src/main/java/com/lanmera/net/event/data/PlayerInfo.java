/*
 * Holds one listed entry from a gil reply. Each wire field is stored under a generic name and read
 * back through aliases that return those same fields.
 */
package com.lanmera.net.event.data;

public class PlayerInfo {
    private int id;
    private String name;
    private boolean active;
    private boolean locked;
    private short strength;
    /**
     * count and slot stay 0 when the reply has no pl or gl list, because the handler skips them
     * then.
     */
    private int count;
    private int slot;
    private String label;
    private short rank;
    private String note;

    public short getRank() {
        return rank;
    }

    public void setRank(short rank) {
        this.rank = rank;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public short getStrength() {
        return strength;
    }

    public void setStrength(short strength) {
        this.strength = strength;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The category (page kind) the item was listed under. */
    private byte category;

    /**
     * The handler sets this to the list's kind, which is -1 when the reply had no p.
     */
    public void setCategory(byte category) {
        this.category = category;
    }

    public byte getCategory() {
        return category;
    }

    /** Buying is allowed (bal). */
    public boolean canBuy() {
        return active;
    }

    /** Giving is allowed unless the item is locked (gal). */
    public boolean canGive() {
        // Inverts locked, so a fresh object, with locked false, reports true.
        return !locked;
    }

    /** Quantity (ql). */
    public short getQuantity() {
        return strength;
    }

    /** Price in the first currency (pl). */
    public int getCurrency1Price() {
        return count;
    }

    /** Price in the second currency (gl). */
    public int getCurrency2Price() {
        return slot;
    }

    /** Icon address (icl). */
    public String getIconUrl() {
        return label;
    }

    /**
     * Returns the same label as getIconUrl.
     */
    public String getIconPath() {
        return label;
    }

    /** Level needed (lul). */
    public short getLevelRequirement() {
        return rank;
    }
}
