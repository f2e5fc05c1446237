/*
 * Declares two layers of callbacks, all with default bodies, so an implementation overrides only
 * those it needs. Each method of the first group hands its argument to one method of the second
 * group, either as is or wrapped in a new FriendStatus, FriendProfile, FriendMessage or
 * FriendUpdate built from it, and the second group does nothing by default. Overriding a
 * first-group method therefore cuts off its second-group target unless the override calls it,
 * while overriding a second-group method catches calls made under either name.
 */
package com.lanmera.net.friend;

import a.a.d.a_2;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.services.friend.model.FriendMessage;
import com.lanmera.services.friend.model.FriendProfile;
import com.lanmera.services.friend.model.FriendStatus;
import com.lanmera.services.friend.model.FriendUpdate;

import java.util.List;

/**
 * Callbacks for friend and room events. The screens take them under these names, the board under
 * its own names below, to which each of these hands on.
 */
public interface GameEventListener extends Listener {

    default void onItemListLoaded(String aGroup, List<FriendInfo> aList) {
        onFriendListResult(aGroup, aList);
    }

    default void onRoomListLoaded(List<SessionData> aList) {
        onSessionsLoaded(aList);
    }

    default void onAccountRemoved(a_2 aItem) {
        onBuddyRemoved(aItem);
    }

    default void onBuddyMessage(FriendInfo aItem) {
        onChatMessage(aItem);
    }

    /**
     * Removal and update of an ItemGroup both wrap it in a new FriendStatus but go to
     * onFriendRemoved and onFriendAdded respectively; onTroopInfo below wraps it the same way for
     * onFriendStatusChanged.
     */
    default void onRoomRemoved(ItemGroup aItem) {
        onFriendRemoved(new FriendStatus(aItem));
    }

    default void onRoomUpdated(ItemGroup aItem) {
        onFriendAdded(new FriendStatus(aItem));
    }

    /**
     * The three message callbacks pass the string on unchanged: errors to onFriendRequestSent,
     * warnings to onFriendRequestRejected and notices to onFriendRequestReceived.
     */
    default void onErrorMessage(String aMessage) {
        onFriendRequestSent(aMessage);
    }
    default void onWarning(String aMessage) {
        onFriendRequestRejected(aMessage);
    }
    default void onNotice(String aMessage) {
        onFriendRequestReceived(aMessage);
    }

    default void onTroopInfo(ItemGroup aRoom) {
        onFriendStatusChanged(new FriendStatus(aRoom));
    }

    default void onPlayerStatus(ScheduledInfo aInfo) {
        onFriendProfile(new FriendProfile(aInfo));
    }

    /**
     * Passes the same object on unwrapped, as onAccountRemoved does for onBuddyRemoved.
     */
    default void onUserVariables(a_2 aUser) {
        onBuddyAdded(aUser);
    }

    default void onReset() {
        onBuddyListInit();
    }

    default void onTargetInfo(TimedInfo aTarget) {
        onFriendMessage(new FriendMessage(aTarget));
    }

    default void onItemSelected(FriendInfo aFriend) {
        onFriendChanged(aFriend);
    }

    default void onReply(Reply aReply) {
        onFriendUpdate(new FriendUpdate(aReply));
    }

    // The board takes these callbacks under its own names; the defaults above hand each one on.
    default void onFriendListResult(String group, List<FriendInfo> list) {
    }

    default void onSessionsLoaded(List<SessionData> list) {
    }

    default void onBuddyRemoved(a_2 buddy) {
    }

    default void onBuddyAdded(a_2 buddy) {
    }

    default void onChatMessage(FriendInfo friendInfo) {
    }

    default void onFriendRemoved(FriendStatus status) {
    }

    default void onFriendAdded(FriendStatus status) {
    }

    default void onFriendStatusChanged(FriendStatus status) {
    }

    default void onFriendRequestSent(String name) {
    }

    default void onFriendRequestRejected(String name) {
    }

    default void onFriendRequestReceived(String name) {
    }

    default void onFriendProfile(FriendProfile profile) {
    }

    default void onBuddyListInit() {
    }

    default void onFriendMessage(FriendMessage message) {
    }

    default void onFriendChanged(FriendInfo friendInfo) {
    }

    default void onFriendUpdate(FriendUpdate update) {
    }
}
