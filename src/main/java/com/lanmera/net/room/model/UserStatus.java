package com.lanmera.net.room.model;

/**
 * The room router's name for {@link com.lanmera.e.model.UserStatus}.
 */
public class UserStatus extends com.lanmera.e.model.UserStatus {

    public UserStatus(String text, String label, boolean flagged) {
        super(text, label, flagged);
    }
}
