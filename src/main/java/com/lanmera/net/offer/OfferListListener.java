package com.lanmera.net.offer;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.offer.model.AppItem;

import java.util.List;

/**
 * Told the offers of the server's offer list (command cgl).
 */
public interface OfferListListener extends Listener {
    void onOffersLoaded(List<AppItem> offers);
}
