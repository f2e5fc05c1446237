package com.lanmera.e.playercontrol.model;

public class TroopInfo {
	public String name;
	public short index;
	public float ratio;

	/**
	 * The ratio is 0 when the response held fewer ratios than names.
	 */
	public TroopInfo(String name, short index, float ratio) {
		this.name = name;
		this.index = index;
		this.ratio = ratio;
	}

}
