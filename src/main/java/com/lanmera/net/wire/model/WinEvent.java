package com.lanmera.net.wire.model;

/**
 * The withdraw limits payload (b_awi) as the outgame screens receive it.
 */
public interface WinEvent extends com.lanmera.wire.model.Payload {
}
