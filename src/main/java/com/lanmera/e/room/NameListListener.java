/*
 * Receives the name list from "gv" responses, which is empty when absent.
 */
package com.lanmera.e.room;

import com.lanmera.e.listeners.Listener;

import java.util.List;

public interface NameListListener extends Listener {

    void onNamesReceived(List<String> list);

}
