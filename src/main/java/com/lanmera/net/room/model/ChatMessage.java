package com.lanmera.net.room.model;

/**
 * The room router's name for {@link com.lanmera.e.model.ChatMessage}.
 */
public class ChatMessage extends com.lanmera.e.model.ChatMessage {

    public ChatMessage(String key, String value, String extra) {
        super(key, value, extra);
    }
}
