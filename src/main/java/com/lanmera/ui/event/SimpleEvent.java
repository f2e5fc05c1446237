package com.lanmera.ui.event;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * A UI event carrying only its id (a button or action code); the input event that raised it
 * and optional values ride along.
 */
public class SimpleEvent {

    private final int type;
    private final Map<String, Object> data = new HashMap<>();
    private InputEvent inputEvent;

    public SimpleEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public void putValue(String key, Object value) {
        data.put(key, value);
    }

    public InputEvent getInputEvent() {
        return inputEvent;
    }

    public void setInputEvent(InputEvent inputEvent) {
        this.inputEvent = inputEvent;
    }
}
