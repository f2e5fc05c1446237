package com.lanmera.net.event.data;

/**
 * A shop item as the shop page shows it.
 */
public interface ShopItem {

    int getId();

    String getName();

    /** The quantity column of the item list (pl). */
    int getCount();

    boolean canBuy();

    boolean canGive();

    byte getCategory();

    int getCurrency1Price();

    int getCurrency2Price();

    String getIconUrl();

    short getLevelRequirement();
}
