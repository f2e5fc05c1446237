package com.lanmera.net.wire.model;

/**
 * The claim result payload (b_r) as the outgame screens receive it.
 */
public interface ResultEvent extends com.lanmera.wire.model.Payload {
}
