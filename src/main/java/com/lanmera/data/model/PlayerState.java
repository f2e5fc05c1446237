/*
 * Pairs shared byte codes for quest status, kind and list type with a mutable per-quest record of
 * level, texts, kind, status, flags, count and size. The codes are public static but not final, so
 * any code can reassign them at run time, and a quest's kind or status only means something when
 * compared against them. The record itself checks nothing, and its fields start at 0, false or
 * null.
 */
package com.lanmera.data.model;

public class PlayerState {

	public static byte STATUS_NONE = 0;

	public static byte STATUS_ONE = 1;

	public static byte STATUS_TWO = 2;

	public static byte STATUS_THREE = 3;

	/**
	 * STATUS_LAST holds the same value as STATUS_THREE, so counting from STATUS_NONE to
	 * STATUS_LAST covers four statuses, 0 through 3.
	 */
	public static byte STATUS_LAST = 3;

	public static byte KIND_NONE = 0;

	public static byte KIND_ONE = 1;

	/**
	 * Quest kinds the task screens test: a finished quest, and the Facebook share, like and invite
	 * quests.
	 */
	public static byte KIND_DONE = 3;

	public static byte KIND_SHARE = 4;

	public static byte KIND_LIKE = 5;

	public static byte KIND_INVITE = 6;

	/**
	 * Quest list types: coin rewards, gem rewards, and no type (every quest).
	 */
	public static byte TYPE_COIN = 1;

	public static byte TYPE_GEM = 2;

	public static byte DEFAULT_TYPE = 0;

	public static byte KIND_TWO = 2;

	/**
	 * Task type of no filter: the task list request then names no type.
	 */
	public static byte NONE = 0;

	/**
	 * FILTER_ALL copies the value NONE has when the class initializes, so assigning NONE later
	 * leaves FILTER_ALL at 0.
	 */
	public static byte FILTER_ALL = NONE;

	private int level;

	private String title;

	private String content;

	private String footer;

	private byte kind;

	private byte status;

	private boolean enabled;

	private boolean visible;

	private int count;

	/**
	 * Width and height are shorts, so values above 32767 cannot be stored.
	 */
	private short width;

	private short height;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(short height) {
		this.height = height;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

}
