/*
 * Callbacks for room lists, table info, match details and progress values, plus two state
 * notifications that share one signature of alert flag, id, byte and text.
 */
package com.lanmera.e.items;

import com.lanmera.protocol.game.MatchDetail;
import com.lanmera.protocol.game.RoomList;
import com.lanmera.protocol.game.TableInfo;
import com.lanmera.e.listeners.Listener;

public interface DynamicListListener extends Listener {
    void onStateUpdated(boolean isAlert, int id, byte content, String data);

    void onRoomList(RoomList data);

    void onTableInfo(TableInfo data);

    void onProgress(int item, boolean index);

    void onMatchDetail(MatchDetail item);

    void onStateChanged(boolean isAlert, int id, byte content, String data);
}
