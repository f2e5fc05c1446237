/*
 * Receives the boolean read under s from a response's params.
 */
package com.lanmera.protocol.listener;

import com.lanmera.e.listeners.Listener;

public interface FlagListener extends Listener {
    void onFlag(boolean value);
}
