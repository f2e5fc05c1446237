package com.lanmera.net.dynamic;

/**
 * The event detail listener under the event page's name.
 */
public interface DynamicDetailListener extends com.lanmera.e.items.DynamicDetailListener {
}
