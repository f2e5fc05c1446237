package com.lanmera.wire.model;

/**
 * The bank account payload (b_ai) as the reward dialog receives it.
 */
public interface GameEventA extends com.lanmera.wire.model.Payload {
}
