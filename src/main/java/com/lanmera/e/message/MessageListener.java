package com.lanmera.e.message;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.message.model.AdminMessage;

public interface MessageListener extends Listener {
	// The home screens take the admin message as onAdminMessage.
	default void onItemSelected(AdminMessage message) {
		onAdminMessage(message);
	}

	default void onAdminMessage(AdminMessage message) {
	}

	/**
	 * Receives the "t" byte of an "smsg" response, or 0 when that key is absent.
	 */
	void onSmsLevel(byte level);

}
