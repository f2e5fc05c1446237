/*
 * Callbacks from CpiManager, delivered on the UI thread: offer list, selection result, install
 * completion.
 */
package com.lanmera.outgame.view.cpi;

import com.lanmera.net.offer.model.AppItem;

import java.util.List;

public interface CpiListener {
    void onOffersLoaded(List<AppItem> offers);
    void onOfferSelected(AppItem offer, boolean result);
    void onCpiClosed();
}
