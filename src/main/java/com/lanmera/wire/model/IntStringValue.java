/*
 * Payload pairing an int with a string, type code 7; only text has a getter, while id is
 * package-visible.
 */
package com.lanmera.wire.model;

/**
 * Value object for int-tagged strings.
 */
public class IntStringValue implements Payload {

    int id;
    String text;

    public IntStringValue() {}

    public IntStringValue(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() { return text; }

    @Override
    public byte typeCode() {
        return 7;
    }
}
