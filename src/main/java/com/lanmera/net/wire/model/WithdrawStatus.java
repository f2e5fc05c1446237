package com.lanmera.net.wire.model;

/**
 * The withdraw limits payload (b_awi) as the account page reads it.
 */
public interface WithdrawStatus extends com.lanmera.wire.model.Payload {

    boolean isSuccess();

    String getMessage();
}
