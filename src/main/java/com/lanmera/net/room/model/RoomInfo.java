package com.lanmera.net.room.model;

/**
 * The room router's name for {@link com.lanmera.e.model.RoomInfo}.
 */
public class RoomInfo extends com.lanmera.e.model.RoomInfo {

    public RoomInfo(String first, String second, String third) {
        super(first, second, third);
    }
}
