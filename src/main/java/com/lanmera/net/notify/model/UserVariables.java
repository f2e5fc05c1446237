package com.lanmera.net.notify.model;

/**
 * The bank account payload (b_ai) as the offer wall receives it.
 */
public interface UserVariables extends com.lanmera.wire.model.Payload {
}
