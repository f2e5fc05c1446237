/*
 * A mutable set of flags and counters with getters and setters. copyFrom copies type, mode, count,
 * enabled, locked and limit from another instance. It leaves score, visible, active and
 * defaultLocked untouched.
 */
package com.lanmera.model;

public class StateFlags {
	private byte type;
	private int count;
	private int limit;
	private byte mode;
	private int score;
	private boolean enabled;
	private boolean visible;
	private boolean locked;
	
	/**
	 * This field is public and starts as true, unlike the private fields that are reached through
	 * accessors.
	 */
	public boolean active = true;
	private boolean defaultLocked = false;
	
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}		

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	
	public byte getMode() {
		return mode;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}

	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}

	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
		
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public boolean isDefaultLocked() {
		return defaultLocked;
	}
	
	/**
	 * flags must not be null. Every copied field is a primitive, so later changes to either object
	 * do not affect the other.
	 */
	public void copyFrom(StateFlags flags) {
		this.setType(flags.getType());
		this.setMode(flags.getMode());
		this.setCount(flags.getCount());
		this.setEnabled(flags.isEnabled());
		this.setLocked(flags.isLocked());
		this.setLimit(flags.getLimit());		
	}
}
