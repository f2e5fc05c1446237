/*
 * Callback contract for room events: RoomEventRouter calls onRoomJoined or onRoomJoinError after a
 * join attempt, and the other three when matching extension responses arrive.
 */
package com.lanmera.net.room;

import a.a.d.b_2;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.room.model.RoomInfo;
import com.lanmera.net.room.model.RoomUser;
import com.lanmera.net.room.model.UserStatus;

import java.util.List;

public interface RoomListener extends Listener {

	void onRoomUsers(List<RoomUser> users);

	void onRoomJoined(b_2 room);

	void onRoomJoinError();

	void onRoomInfo(RoomInfo status);

	void onUserStatuses(List<UserStatus> users);

}
