package com.lanmera.e.playercontrol.model;

public class ItemSlot {
	public byte kind;
	public int cost;
	public int gain;

	/**
	 * One entry of a "p_lc" response: an item byte with the cost and gain at the same index.
	 */
	public ItemSlot(byte k, int c, int g) {
		this.kind = k;
		this.cost = c;
		this.gain = g;
	}
}
