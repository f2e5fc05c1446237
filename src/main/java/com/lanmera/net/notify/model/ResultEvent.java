package com.lanmera.net.notify.model;

/**
 * The claim result payload (b_r) as the wheel dialog receives it.
 */
public interface ResultEvent extends com.lanmera.wire.model.Payload {
}
