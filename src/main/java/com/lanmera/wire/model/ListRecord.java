/*
 * Payload bundling a nullable Byte tag, three numeric fields, a byte array and four lists, all set
 * by one constructor and read through getters; type code 2.
 */
package com.lanmera.wire.model;

import java.util.List;

/**
 * Value object for list-type payloads.
 */
public class ListRecord implements Payload {

    /**
     * Boxed, so getTag can return null, unlike the primitive fields.
     */
    Byte tag;
    short flags;
    int size;
    int mode;
    byte[] data;
    List<String> names;
    List<Short> shorts;
    List<Integer> ids;
    List<Integer> extraIds;

    public ListRecord(Byte tag, short flags, int size, int mode, byte[] data,
                      List<String> names, List<Short> shorts, List<Integer> ids, List<Integer> extraIds) {
        this.tag = tag;
        this.flags = flags;
        this.size = size;
        this.mode = mode;
        this.data = data;
        this.names = names;
        this.shorts = shorts;
        this.ids = ids;
        this.extraIds = extraIds;
    }

    public Byte getTag() { return tag; }
    public short getFlags() { return flags; }
    public int getSize() { return size; }
    public int getMode() { return mode; }
    public byte[] getData() { return data; }
    public List<Short> getShorts() { return shorts; }
    public List<Integer> getIds() { return ids; }
    public List<Integer> getExtraIds() { return extraIds; }
    public List<String> getNames() { return names; }

    /**
     * Null data counts as length 0; the other getters return fields as stored, nulls included.
     */
    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    @Override
    public byte typeCode() {
        return 2;
    }


}
