package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.info.ItemRecord;

/**
 * Receives the record built from each "ntf" response's t, c and msg.
 */
public interface NotificationListener extends Listener {
	// The home screens take the notification as onItemRecord.
	default void onUserVariables(ItemRecord variables) {
		onItemRecord(variables);
	}

	default void onItemRecord(ItemRecord record) {
	}
}
