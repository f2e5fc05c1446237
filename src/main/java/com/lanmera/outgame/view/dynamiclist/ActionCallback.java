/*
 * Receives a row action as view type, action type, id and text.
 */
package com.lanmera.outgame.view.dynamiclist;

public interface ActionCallback {
    void onAction(byte viewType, byte actionType, int id, String actionData);
}
