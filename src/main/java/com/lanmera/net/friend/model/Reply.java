/*
 * Carries a reply's success flag, message text and code as public fields, all set by the
 * constructor.
 */
package com.lanmera.net.friend.model;

public class Reply {

    /**
     * 是否成功
     */
    public boolean success;

    /**
     * 消息
     */
    public String message;

    /**
     * 编码
     */
    public int code;

    public Reply(boolean success, String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }
}
