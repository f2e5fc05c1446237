package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;
import com.lanmera.model.info.Ticket;

/**
 * Receives the ticket built from each "hm" response's rc and msg.
 */
public interface HealthListener extends Listener {
	// The home screens take the ticket as onTicketReceived, the game screen as onTicket.
	default void onItemSelected(Ticket ticket) {
		onTicketReceived(ticket);
		onTicket(ticket);
	}

	default void onTicketReceived(Ticket ticket) {
	}

	default void onTicket(Ticket ticket) {
	}
}
