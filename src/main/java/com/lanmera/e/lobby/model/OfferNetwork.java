/*
 * Two-value enum used for AppItem's type field, which defaults to PLAYA.
 */
package com.lanmera.e.lobby.model;

public enum OfferNetwork {
    RALBETEC,
    PLAYA
}
