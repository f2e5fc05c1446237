package com.lanmera.net.dynamic;

/**
 * The event list listener under the event page's name.
 */
public interface DynamicListListener extends com.lanmera.e.items.DynamicListListener {
}
