package com.lanmera.e.message.model;

public class AdminMessageData  {
	private int index;
	private int kind;

	/**
	 * A null index or kind becomes 0, so the getters never expose null.
	 */
	public AdminMessageData(Integer index, Byte kind) {
		this.index = index == null ? 0 : index;
		this.kind = kind == null ? 0 : kind.byteValue();
	}

	public int getIndex() {
		return index;
	}

	public int getKind() {
		return kind;
	}

}
