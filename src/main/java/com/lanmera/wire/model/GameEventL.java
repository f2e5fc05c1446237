package com.lanmera.wire.model;

/**
 * The claim result payload (b_r) as the reward dialog reads it.
 */
public interface GameEventL extends com.lanmera.wire.model.Payload {

    boolean isSuccess();
}
