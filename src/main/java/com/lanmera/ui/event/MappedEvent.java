/*
 * Holds a UI event's integer id together with a string-keyed value map; getType, getId and getCode
 * all return the same id.
 */
package com.lanmera.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * A UI event with an id and a key/value map, handed to the board as onDialogResult(id, map).
 */
public class MappedEvent {

    private final int type;
    private final Map<String, Object> data;

    public MappedEvent(int type) {
        this(type, new HashMap<String, Object>());
    }

    public MappedEvent(int type, Map<String, Object> data) {
        this.type = type;
        // A null map is replaced by an empty one, so getValue and putValue never meet a null map;
        // a map that is passed in is kept and shared, not copied.
        this.data = data != null ? data : new HashMap<String, Object>();
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public void putValue(String key, Object value) {
        data.put(key, value);
    }
}
