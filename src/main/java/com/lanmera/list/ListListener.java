/*
 * Callback receiving the string list from each "hv" response.
 */
package com.lanmera.list;

import com.lanmera.e.listeners.Listener;

import java.util.List;

/**
 * ListListener
 */
public interface ListListener extends Listener
{
    void onListReceived(List<String> buddies);
}
