/*
 * Carries one claim result as immutable values: the claimed id, a success flag and the server's
 * message. It is the claim result payload for both the wheel dialog and the outgame screens, and
 * it reports type code 13.
 */
package com.lanmera.net.notify.model;

import com.lanmera.wire.model.GameEventL;

/**
 * Claim result (b_r): the claimed id, whether it succeeded, the server's message.
 */
public class ResultInfo implements GameEventL, ResultEvent, com.lanmera.net.wire.model.ResultEvent {
    private final int code;
    private final boolean success;
    private final String message;

    public ResultInfo(int code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }

    @Override
    public byte typeCode() {
        return 13;
    }
}
