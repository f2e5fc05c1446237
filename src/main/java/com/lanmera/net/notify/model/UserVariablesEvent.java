package com.lanmera.net.notify.model;

/**
 * The bank account payload (b_ai) as the wheel dialog receives it.
 */
public interface UserVariablesEvent extends com.lanmera.wire.model.Payload {
}
