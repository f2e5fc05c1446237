package com.lanmera.ui.event;

/**
 * Keys of the values carried by UI events.
 */
public class Tags {

    /**
     * The typed chat text of event 99.
     */
    public static final String tagSecond = "m";
}
