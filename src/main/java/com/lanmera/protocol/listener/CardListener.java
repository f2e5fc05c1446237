/*
 * Callback for both item references and card updates; ExtensionResponseHandler calls each method
 * from a different command.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.CardUpdate;
import com.lanmera.protocol.listener.event.ItemRef;

import java.util.List;

public interface CardListener extends Listener {
    void onItemRefs(List<ItemRef> refs);
    void onCardUpdate(CardUpdate event);
}
