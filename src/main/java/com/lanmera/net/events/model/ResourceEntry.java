package com.lanmera.net.events.model;

/**
 * Plain holder with public fields. Nothing here checks or bounds them, so callers assign every
 * value directly.
 */
public class ResourceEntry
{
    /** Member variable posX */
    public int posX;

    /** Member variable posY */
    public int posY;

    /** Member variable width */
    public int width;

    /** Member variable height */
    public int height;

    /** Member variable level */
    public short level;

    /** Member variable count */
    public int count;

    /** Member variable zOrder */
    public short zOrder;

    public String title;
    /** The game code of an achievement entry (gcl). */
    public String id;

    public String url;

    public String iconPath;

    public String description;

}
