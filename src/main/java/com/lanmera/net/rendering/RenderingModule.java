package com.lanmera.net.rendering;

import a.a.b_2;

import java.util.List;

/**
 * The offer-wall service under the name the hub and the offer screens use.
 */
public class RenderingModule extends com.lanmera.e.lobby.RenderingModule {

    public RenderingModule(b_2 eventBus) {
        super(eventBus);
    }

    public void requestOffers() {
        requestGameList();
    }

    public void reportInstalledOffers(List<Integer> ids) {
        requestItems(ids);
    }

    public void updateOfferState(int id, byte state) {
        sendItem(id, state);
    }
}
