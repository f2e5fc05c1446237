/*
 * Data item for one game-list entry. It extends PlayerState with its own name, level2, count2,
 * title2, subtitle and status2 fields. setCounter, setDisplayName and setImage store their values
 * in the inherited count, title and content. isRunning, isPaused and isDone compare the inherited
 * kind byte, filled from "sl", against the STATE constants. type defaults to PLAYA and data starts
 * null.
 */
package com.lanmera.e.lobby.model;

import com.lanmera.data.model.PlayerState;

public class AppItem extends PlayerState {

    /**
     * These fields are not final, so assigning one changes what every later isRunning, isPaused or
     * isDone check matches. STATE_ERROR has no matching check here.
     */
    public static byte STATE_RUNNING = 1;
    public static byte STATE_PAUSED = 2;
    public static byte STATE_DONE = 4;
    public static byte STATE_ERROR = 5;
    public Object data;
    public OfferNetwork type = OfferNetwork.PLAYA;
    private String name;
    private int level2;
    private int count2;
    private String title2;
    private String subtitle;
    private String status2;

    public AppItem() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStatus(String status2) {
        this.status2 = status2;
    }

    public boolean isRunning() {
        return getKind() == STATE_RUNNING;
    }

    public boolean isDone() {
        return getKind() == STATE_DONE;
    }

    public boolean isPaused() {
        return getKind() == STATE_PAUSED;
    }

    /** The offer's reward count (cl). */
    public void setCounter(int counter) {
        setCount(counter);
    }

    /** The offer's display name (nl). */
    public void setDisplayName(String displayName) {
        setTitle(displayName);
    }

    /** The offer's image address (iml). */
    public void setImage(String image) {
        setContent(image);
    }
}
