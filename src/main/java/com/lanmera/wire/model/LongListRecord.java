/*
 * Payload of a long list and a byte array, type code 14.
 */
package com.lanmera.wire.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Value object for long list payloads.
 */
public class LongListRecord implements Payload {

    List<Long> ids;
    byte[] blob;

    public LongListRecord(List<Long> ids, byte[] blob) {
        // Null arguments become an empty ArrayList and an empty array, so neither field is null
        // after construction.
        this.ids = ids == null ? new ArrayList<>() : ids;
        this.blob = blob == null ? new byte[0] : blob;
    }

    public List<Long> getIds() { return ids; }
    public byte[] getBlob() { return blob; }

    @Override
    public byte typeCode() {
        return 14;
    }

}
