/*
 * Pairs a message string with an int code.
 */
package com.lanmera.protocol.listener.event;

public class StatusEvent {
    public String message;
    public int code;

    public StatusEvent(String msg, int c) {
        this.message = msg;
        this.code = c;
    }
}
