package com.lanmera.net.notify.model;

/**
 * The withdraw limits payload (b_awi) as the wheel dialog and offer wall receive it.
 */
public interface WinEvent extends com.lanmera.wire.model.Payload {
}
