/*
 * Holds one top-list row as display strings; the constructor takes title, label and rank in that
 * order, which differs from the field order.
 */
package com.lanmera.net.toplist.model;

public class TopListItem
{
    /** Member variable rank */
    public String rank;

    public String label;

    /** Member variable title */
    public String title;

    public TopListItem(String aTitle, String aLabel, String aRank)
    {
        title = aTitle;
        label = aLabel;
        rank = aRank;
    }
}
