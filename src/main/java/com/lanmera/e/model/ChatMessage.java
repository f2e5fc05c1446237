/*
 * Plain holder of key, value and extra strings. The two-argument constructor leaves value null.
 */
package com.lanmera.e.model;

public class ChatMessage {
    public String key;
    public String extra;
    public String value;

    public ChatMessage(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public ChatMessage(String key, String extra) {
        this.key = key;
        this.extra = extra;
    }
}
