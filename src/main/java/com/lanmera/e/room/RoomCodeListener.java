/*
 * Receives the code chosen from "o_rog" responses, which may be empty.
 */
package com.lanmera.e.room;

import com.lanmera.e.listeners.Listener;

public interface RoomCodeListener extends Listener {

    void onRoomCode(String s);

}
