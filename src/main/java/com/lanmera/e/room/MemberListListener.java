/*
 * Receives the group code and the bet items built from each "gmbl" response.
 */
package com.lanmera.e.room;

import com.lanmera.e.listeners.Listener;
import com.lanmera.outgame.view.game.MinBetItem;

import java.util.List;

public interface MemberListListener extends Listener {

    void onMembersReceived(String groupCode, List<MinBetItem> items);

}
