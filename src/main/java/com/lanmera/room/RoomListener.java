package com.lanmera.room;

import a.a.d.b_2;
import app.buddy.ExtendedBuddy;
import a.a.d.f;

import com.lanmera.e.listeners.Listener;

/**
 * RoomListener
 */
public interface RoomListener extends Listener
{

    /**
     * RoomHandler casts every target to this interface before calling it.
     */
    // The client's rooms are ExtendedBuddy rooms: the home screens take a joined room as
    // onRoomJoined(ExtendedBuddy) and onBuddySelected, the game screen as onRoomJoined(b_2).
    default void onRoomJoined(b_2 room) {
        onRoomJoined((ExtendedBuddy) room);
    }

    default void onRoomJoined(ExtendedBuddy room) {
        onBuddySelected(room);
    }

    default void onBuddySelected(b_2 room) {
    }

    void onUserExited(b_2 room, f user);

    void onRoomJoinError(String errorMessage, short errorCode);

    void onRoomCreationError(String errorMessage, short errorCode);

}
