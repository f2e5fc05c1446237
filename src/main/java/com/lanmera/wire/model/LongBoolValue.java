/*
 * Payload pairing a long with a boolean, type code 15.
 */
package com.lanmera.wire.model;

/**
 * Value object for long/boolean pairs.
 */
public class LongBoolValue implements Payload {

    long value;
    boolean flag;

    public LongBoolValue(long value, Boolean flag) {
        this.value = value;
        // Maps a null Boolean to false, since unboxing null directly would throw
        // NullPointerException.
        this.flag = flag == null ? false : flag;
    }

    public long getValue() { return value; }
    public boolean isFlag() { return flag; }

    @Override
    public byte typeCode() {
        return 15;
    }
}
