/*
 * Callback that RenderingModule calls with the item, success flag, message and redirect item read
 * from a "csia" response.
 */
package com.lanmera.e.lobby;

import com.lanmera.e.listeners.Listener;

public interface ActionResultListener extends Listener {
    void onActionResult(int item, boolean success, String reason, int redirectItem);
}
