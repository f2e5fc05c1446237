/*
 * Holds one game group's name, title, board counts, role id and type, and lets it pass between
 * Android components as a Parcelable.
 */
package com.lanmera.outgame.view.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameGroup implements Parcelable {
	/**
	 * Defaults to an empty string, and the setters turn null into an empty string, so a name or
	 * title set through them is never null.
	 */
	private String name = "";
	private String title = "";
	private byte boardCount;
	private byte roleId;
	private byte maxBoard;
	private byte type;

	public GameGroup() {}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, two strings then four
	 * bytes; changing one side without the other mixes up the values.
	 */
	public GameGroup(Parcel in) {
		name = in.readString();
		title = in.readString();
		boardCount = in.readByte();
		roleId = in.readByte();
		maxBoard = in.readByte();
		type = in.readByte();
	}

	public void setMaxBoard(byte maxBoard) {
		this.maxBoard = maxBoard;
	}

	public byte getMaxBoard() {
		return maxBoard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = (name == null) ? "" : name;
	}

	public void setTitle(String title) {
		this.title = (title == null) ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	public byte getBoardCount() {
		return boardCount;
	}

	public void setBoardCount(byte boardCount) {
		this.boardCount = boardCount;
	}

	public byte getRoleId() {
		return roleId;
	}

	public void setRoleId(byte roleId) {
		this.roleId = roleId;
	}

	@Override public int describeContents() {
		return 0;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(title);
		dest.writeByte(boardCount);
		dest.writeByte(roleId);
		dest.writeByte(maxBoard);
		dest.writeByte(type);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor and to
	 * size arrays of them.
	 */
	public static final Creator<GameGroup> CREATOR = new Creator<GameGroup>() {
		@Override public GameGroup createFromParcel(Parcel in) {
			return new GameGroup(in);
		}

		@Override public GameGroup[] newArray(int size) {
			return new GameGroup[size];
		}
	};

	@Override public String toString() {
		return "GameGroup [name=" + name + ", title=" + title + ", boardCount=" + boardCount + ", maxBoard="
				+ maxBoard + ", roleId=" + roleId + ", type=" + type + "]";
	}


}
