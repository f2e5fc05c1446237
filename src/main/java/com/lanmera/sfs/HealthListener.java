package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.info.Ticket;

/**
 * Receives the ticket built from each "hm" response's rc and msg.
 */
public interface HealthListener extends Listener {
	void onItemSelected(Ticket ticket);
}
