/*
 * Serializable pair of an int and a string, set in the constructor and with no accessors.
 */
package com.lanmera.wire.model;

import java.io.Serializable;

/**
 * Bean-style integer/string holder.
 */
public class IntStringBean implements Serializable {

    private int id;
    private String text;

    public IntStringBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

}
