package com.lanmera.net.room.model;

/**
 * The room router's name for {@link com.lanmera.e.model.RoomUser}.
 */
public class RoomUser extends com.lanmera.e.model.RoomUser {

    public RoomUser(String key, String value) {
        super(key, value);
    }
}
