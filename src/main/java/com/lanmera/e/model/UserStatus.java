/*
 * Plain holder of two public strings and a boolean flag, all set by the constructor.
 */
package com.lanmera.e.model;

public class UserStatus {
    public String text;
    public String label;
    public boolean flagged;

    public UserStatus(String text, String label, boolean flagged) {
        this.text = text;
        this.label = label;
        this.flagged = flagged;
    }
}
