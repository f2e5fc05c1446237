/*
 * Callback contract through which RoomEventRouter delivers chat messages, class-name lists and
 * user lists to listeners.
 */
package com.lanmera.net.room;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.room.model.ChatMessage;

import java.util.List;

public interface ItemListener extends Listener {

	void onClassNames(List<String> classNames);

	void onUserList(List<String> itemIds);

	void onRoomMessage(ChatMessage message);

}
