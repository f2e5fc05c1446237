package com.lanmera.e.message.model;

public class AdminMessage {

	public byte type;
	public String message;
	/**
	 * Null unless the type is 2, in which case ExtensionMessageHandler passes an AdminMessageData.
	 */
	public Object payload;

	public AdminMessage(String message, byte type, Object payload) {
		this.type = type;
		this.message = message;
		this.payload = payload;
	}

	public byte getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public Object getPayload() {
		return payload;
	}

}
