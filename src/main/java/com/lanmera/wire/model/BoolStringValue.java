/*
 * Payload pairing a boolean with a string; the flag is stored but has no getter.
 */
package com.lanmera.wire.model;

/**
 * Value object for flag-tagged strings.
 */
public class BoolStringValue implements Payload {

    private boolean flag;
    private String text;

    public BoolStringValue() {}

    public BoolStringValue(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public String getText() { return text; }

    @Override
    public byte typeCode() {
        // Same code, 11, as BoolStringRecord.
        return 11;
    }

}
