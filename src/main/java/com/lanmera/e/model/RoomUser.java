/*
 * Plain holder of a public key and value string pair.
 */
package com.lanmera.e.model;

public class RoomUser {
    public String key;
    public String value;

    public RoomUser(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
