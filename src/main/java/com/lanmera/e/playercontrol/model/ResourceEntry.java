package com.lanmera.e.playercontrol.model;

public class ResourceEntry {
	private String key;
	private String value;

	/**
	 * The key and value come from "il" and "dl" at the same index of a "bp" object.
	 */
	public ResourceEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
