/*
 * Holds one chat entry: its text, the clock time of its creation in milliseconds and how long it
 * stays shown.
 */
package com.lanmera.ui.table.hud;

public class ChatMessage {
    String text;
    long timestamp;
    long duration = -1;

    public ChatMessage(String text, long duration) {
        this.text = text;
        this.timestamp = System.currentTimeMillis();
        this.duration = duration;
    }

    @Override
    public boolean equals(Object obj) {
        // Matching a plain String lets ChatBubble compare new text directly with its last entry.
        if (obj instanceof String) {
            return this.text.equals((String) obj);
        } else if (obj instanceof ChatMessage) {
            return this.text.equals(((ChatMessage) obj).text);
        }

        return super.equals(obj);
    }
}
