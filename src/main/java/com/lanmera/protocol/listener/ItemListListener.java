/*
 * Receives the ItemSlot list parsed from parallel lists, which may be empty.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;
import com.lanmera.protocol.listener.event.ItemSlot;

import java.util.List;

public interface ItemListListener extends Listener {
    void onItemList(List<ItemSlot> slots);
}
