package com.lanmera.net.wire.model;

/**
 * The bank account payload (b_ai) as the outgame screens receive it.
 */
public interface UserVariablesEvent extends com.lanmera.wire.model.Payload {
}
