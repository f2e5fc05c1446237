/*
 * Label text and drawable resource id for one menu row.
 */
package com.lanmera.outgame.view.home;

public class MenuItemData {
	public String label;
	public int iconResId;
}
