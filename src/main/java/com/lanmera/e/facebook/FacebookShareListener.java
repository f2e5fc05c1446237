/*
 * Callback for the boolean "s" flag carried by "u_sfb" responses.
 */
package com.lanmera.e.facebook;

import com.lanmera.e.listeners.Listener;

public interface FacebookShareListener extends Listener {

    void onShareEnabledChanged(boolean flag);

}
