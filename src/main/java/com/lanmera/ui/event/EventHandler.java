package com.lanmera.ui.event;

/**
 * Receives the UI events of the table's widgets. dispatch, handleEvent, sendEvent and onEvent are
 * the names the widgets call it by.
 */
public interface EventHandler {

    void handle(SimpleEvent event);

    void handle(MappedEvent event);

    default void dispatch(SimpleEvent event) {
        handle(event);
    }

    default void dispatch(MappedEvent event) {
        handle(event);
    }

    default void handleEvent(SimpleEvent event) {
        handle(event);
    }

    default void handleEvent(MappedEvent event) {
        handle(event);
    }

    default void sendEvent(SimpleEvent event) {
        handle(event);
    }

    default void onEvent(MappedEvent event) {
        handle(event);
    }
}
