/*
 * Plain data for one event row; null text fields hide their views, and the icon is enabled by
 * default.
 */
package com.lanmera.outgame.view.dynamiclist;

public class EventItem {
    public int id;
    public String header;
    public String content;
    public String extra;
    public String footer;
    public String iconPath;
    public boolean iconVisible = true;
    public boolean hasNewBadge = false;
}
