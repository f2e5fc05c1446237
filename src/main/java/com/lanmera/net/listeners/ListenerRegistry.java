package com.lanmera.net.listeners;

import com.lanmera.e.listeners.Listener;

import java.util.ArrayList;

/**
 * The registry a controller dispatches to, under the names its handlers read the list by.
 */
public interface ListenerRegistry {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    ArrayList<Listener> getListeners();

    default ArrayList<Listener> a() {
        return getListeners();
    }

    default ArrayList<Listener> getAll() {
        return getListeners();
    }
}
