/*
 * Payload with two id lists and two name lists, type code 5. The no-argument constructor leaves
 * all four null, which makes isIncomplete true.
 */
package com.lanmera.wire.model;

import java.util.List;

/**
 * Value object for paired lists.
 */
public class IntListRecord implements Payload {

    List<Integer> ids;
    List<String> names;
    List<Integer> extraIds;
    List<String> extraNames;

    public IntListRecord() { }

    public int getIdCount() {
        return ids == null ? 0 : ids.size();
    }

    /**
     * Tests only for null, so empty lists count as complete. Example: ids=[] with the other three
     * lists non-null gives false here and getIdCount 0.
     */
    public boolean isIncomplete() {
        return ids == null || names == null || extraIds == null || extraNames == null;
    }

    public IntListRecord(List<Integer> ids, List<String> names,
                         List<Integer> extraIds, List<String> extraNames) {
        this.ids = ids;
        this.names = names;
        this.extraIds = extraIds;
        this.extraNames = extraNames;
    }

    public List<Integer> getIds() { return ids; }
    public List<String> getNames() { return names; }
    public List<Integer> getExtraIds() { return extraIds; }
    public List<String> getExtraNames() { return extraNames; }

    @Override
    public byte typeCode() {
        return 5;
    }

}
