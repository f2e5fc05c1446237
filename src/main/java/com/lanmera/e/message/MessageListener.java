package com.lanmera.e.message;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.message.model.AdminMessage;

public interface MessageListener extends Listener {
	void onItemSelected(AdminMessage message);

	/**
	 * Receives the "t" byte of an "smsg" response, or 0 when that key is absent.
	 */
	void onSmsLevel(byte level);

}
