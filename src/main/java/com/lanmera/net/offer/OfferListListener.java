package com.lanmera.net.offer;

import com.lanmera.e.lobby.LobbyListener;
import com.lanmera.net.offer.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Told the offers of the server's offer list (command cgl). The offer service tells its list as
 * e.lobby's items (LobbyListener.onGameList); the offer wall takes them as offers.
 */
public interface OfferListListener extends LobbyListener {
    void onOffersLoaded(List<AppItem> offers);

    @Override
    default void onGameList(List<com.lanmera.e.lobby.model.AppItem> list) {
        List<AppItem> offers = new ArrayList<AppItem>();
        for (com.lanmera.e.lobby.model.AppItem item : list) {
            offers.add(AppItem.of(item));
        }
        onOffersLoaded(offers);
    }

    @Override
    default void onStatus(boolean success) {
    }
}
