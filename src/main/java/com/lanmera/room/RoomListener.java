package com.lanmera.room;

import a.a.d.b_2;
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
    void onRoomJoined(b_2 room);

    void onUserExited(b_2 room, f user);

    void onRoomJoinError(String errorMessage, short errorCode);

    void onRoomCreationError(String errorMessage, short errorCode);

}
