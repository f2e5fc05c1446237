/*
 * Holds one item's name, count, colour and icon, as ProfileData builds it for each index.
 */
package com.lanmera.profile.data;

public final class ItemInfo {
	public String name;
	public int count;
	public String color;
	public String icon;
	public ItemInfo(String name, int count, String color, String icon) {
		this.name = name;
		this.count = count;
		this.color = color;
		this.icon = icon;
	}
}
