/*
 * Plain holder of three public strings, all set by its single constructor.
 */
package com.lanmera.e.model;

public class RoomInfo {
    public String first;
    public String second;
    public String third;

    public RoomInfo(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
