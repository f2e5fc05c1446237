package com.lanmera.services.chat.model;

/**
 * A table chat line (text, sender) under the board's name.
 */
public class ChatMessage extends com.lanmera.net.gamechat.model.ChatMessage {

    public ChatMessage(String text, String sender) {
        super(text, sender);
    }
}
