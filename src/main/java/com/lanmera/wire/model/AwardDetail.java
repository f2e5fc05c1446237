package com.lanmera.wire.model;

import java.io.Serializable;

/**
 * One award history entry (awd_his): id, state, date and award name.
 */
public class AwardDetail implements Serializable {

    private int id;
    private byte state;
    private String date;
    private String name;

    public AwardDetail(int id, byte state, String date, String name) {
        this.id = id;
        this.state = state;
        this.date = date;
        this.name = name;
    }

}
