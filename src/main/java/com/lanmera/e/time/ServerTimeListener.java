/*
 * Callback that SceneController calls with the parsed server time in milliseconds, or -1 when
 * parsing failed.
 */
package com.lanmera.e.time;

import com.lanmera.e.listeners.Listener;

public interface ServerTimeListener extends Listener {
    void onServerTime(long time);
}
