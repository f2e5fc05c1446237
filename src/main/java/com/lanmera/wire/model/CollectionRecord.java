/*
 * Payload holding an integer list, a byte array and four string lists, reported with type code 12.
 * getIdCount returns the id list's size only when the first five values are all non-null and
 * non-empty.
 */
package com.lanmera.wire.model;

import java.util.List;

/**
 * Value object for composite wire payloads.
 */
public class CollectionRecord implements Payload {

    List<Integer> ids;
    byte[] blob;
    List<String> firstNames;
    List<String> secondNames;
    List<String> thirdNames;
    /**
     * The only final field, and excluded from isIncomplete, so a null or empty list here never
     * zeroes getIdCount.
     */
    private final List<String> fourthNames;

    public int getIdCount() {
        return isIncomplete() ? 0 : ids.size();
    }

    /**
     * Example: ids=[1,2], a blob of length 3 and three name lists with one entry each give false,
     * so getIdCount returns 2; an empty blob alone gives true and getIdCount returns 0.
     */
    private boolean isIncomplete() {
        return ids == null || blob == null
                || firstNames == null || secondNames == null || thirdNames == null
                || ids.isEmpty() || blob.length == 0
                || firstNames.isEmpty() || secondNames.isEmpty() || thirdNames.isEmpty();
    }

    public CollectionRecord(List<Integer> ids, byte[] blob,
                            List<String> firstNames, List<String> secondNames, List<String> thirdNames, List<String> fourthNames) {
        this.ids = ids;
        this.blob = blob;
        this.firstNames = firstNames;
        this.secondNames = secondNames;
        this.thirdNames = thirdNames;
        this.fourthNames = fourthNames;
    }


    public List<Integer> getIds() { return ids; }
    public byte[] getBlob() { return blob; }
    public List<String> getFirstNames() { return firstNames; }
    public List<String> getSecondNames() { return secondNames; }
    public List<String> getThirdNames() { return thirdNames; }

    @Override
    public byte typeCode() {
        return 12;
    }

    public List<String> getFourthNames() {
        return fourthNames;
    }
}
