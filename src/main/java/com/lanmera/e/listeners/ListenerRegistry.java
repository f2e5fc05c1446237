/*
 * Registry of Listener objects for adding, removing and listing them, extending the network
 * layer's ListenerRegistry.
 */
package com.lanmera.e.listeners;

import java.util.ArrayList;

public interface ListenerRegistry extends com.lanmera.net.listeners.ListenerRegistry {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    ArrayList<Listener> getListeners();
}
