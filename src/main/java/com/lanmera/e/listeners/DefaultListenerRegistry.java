/*
 * Keeps listeners in insertion order in one ArrayList, adding a listener only if contains finds no
 * equal one, and removing the first equal entry.
 */
package com.lanmera.e.listeners;

import java.util.ArrayList;

public class DefaultListenerRegistry implements ListenerRegistry {

    private ArrayList<Listener> listeners;

    public DefaultListenerRegistry() {
        listeners = new ArrayList<Listener>();
    }

    @Override
    public void addListener(Listener listener) {
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public ArrayList<Listener> getListeners() {
        // Returns the internal list itself, not a copy.
        return listeners;
    }
}
