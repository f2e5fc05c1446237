package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.info.ItemRecord;

/**
 * Receives the record built from each "ntf" response's t, c and msg.
 */
public interface NotificationListener extends Listener {
	void onUserVariables(ItemRecord variables);
}
