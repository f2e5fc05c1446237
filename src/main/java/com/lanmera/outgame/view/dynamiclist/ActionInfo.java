/*
 * Plain pair of an action type code and its display text.
 */
package com.lanmera.outgame.view.dynamiclist;

public class ActionInfo {
    public byte type;
    public String text;
}
