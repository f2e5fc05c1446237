package com.lanmera.net.gamechat.model;

/**
 * One line of the in-table chat: the text and the nick of the player who sent it.
 */
public class ChatMessage {

    private final String text;
    private final String sender;

    public ChatMessage(String text, String sender) {
        this.text = text;
        this.sender = sender;
    }

    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }
}
