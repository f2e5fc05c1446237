/*
 * Callbacks that RenderingModule calls with the "cuial" success flag and with the item list built
 * from a "cgl" response.
 */
package com.lanmera.e.lobby;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.lobby.model.AppItem;

import java.util.List;

public interface LobbyListener extends Listener {
    void onStatus(boolean success);

    void onGameList(List<AppItem> list);

}
