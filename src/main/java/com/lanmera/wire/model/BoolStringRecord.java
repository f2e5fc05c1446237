/*
 * Payload pairing a boolean with a string, filled only by the constructor; the no-argument
 * constructor leaves flag false and text null.
 */
package com.lanmera.wire.model;

/**
 * Value object for boolean-tagged strings.
 */
public class BoolStringRecord implements Payload {

    private boolean flag;
    private String text;

    public BoolStringRecord() {}

    public BoolStringRecord(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public boolean isFlag() { return flag; }
    public String getText() { return text; }

    @Override
    public byte typeCode() {
        // Returns 11, the same code BoolStringValue returns.
        return 11;
    }

}
