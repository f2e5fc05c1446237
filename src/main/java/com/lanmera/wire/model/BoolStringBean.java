/*
 * Serializable pair of a boolean and a string, set only through the constructor and never read
 * back.
 */
package com.lanmera.wire.model;

import java.io.Serializable;

/**
 * Bean-style boolean/string holder.
 */
public class BoolStringBean implements Serializable {

    private boolean flag;
    private String text;

    public BoolStringBean(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

}
