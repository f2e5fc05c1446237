package com.lanmera.net.friend;

import a.a.d.a_2;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.friend.model.TimedInfo;

import java.util.List;

/**
 * Callbacks for friend and room events. An implementation must supply every method, even those it
 * ignores.
 */
public interface GameEventListener extends Listener {

    void onItemListLoaded(String aGroup, List<FriendInfo> aList);

    void onRoomListLoaded(List<SessionData> aList);

    /**
     * This a_2 is app.buddy.a_2, a different type from the a.a.c.a_2 that the handlers receive.
     */
    void onAccountRemoved(a_2 aItem);

    void onItemRemoved(FriendInfo aItem);

    void onRoomRemoved(ItemGroup aItem);

    void onRoomUpdated(ItemGroup aItem);

    void onErrorMessage(String aMessage);
    void onWarning(String aMessage);
    void onNotice(String aMessage);

    void onTroopInfo(ItemGroup aRoom);

    void onPlayerStatus(ScheduledInfo aInfo);

    void onUserVariables(a_2 aUser);

    void onReset();

    void onTargetInfo(TimedInfo aTarget);

    void onItemSelected(FriendInfo aFriend);

    void onReply(Reply aReply);
}
