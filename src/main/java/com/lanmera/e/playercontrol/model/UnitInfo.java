package com.lanmera.e.playercontrol.model;

public class UnitInfo {
	public int id;
	public String label;
	public String code;
	public String detail;
	public String extra;

	/**
	 * This form leaves extra null. parseUnits passes its name argument instead, which is null for
	 * units from "s".
	 */
	public UnitInfo(int id, String label, String code, String detail) {
		this.id = id;
		this.label = label;
		this.code = code;
		this.detail = detail;
	}

	public UnitInfo(int id, String label, String code, String detail,
			String extra) {
		this.id = id;
		this.label = label;
		this.code = code;
		this.detail = detail;
		this.extra = extra;
	}
}
