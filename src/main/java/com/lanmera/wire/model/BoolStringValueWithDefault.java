/*
 * Payload pairing a boolean with a string, with getters for both. typeCode reports 8, unlike the
 * other two boolean/string payloads, which report 11.
 */
package com.lanmera.wire.model;

/**
 * Value object for boolean-tagged strings.
 */
public class BoolStringValueWithDefault implements Payload {

    private boolean flag;
    private String text;

    public BoolStringValueWithDefault() {}

    public BoolStringValueWithDefault(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public boolean isFlag() { return flag; }
    public String getText() { return text; }

    @Override
    public byte typeCode() {
        return 8;
    }

}
