package com.lanmera.outgame.dialog;

import app.buddy.ExtendedBuddy;

/**
 * The lobby screen that creates the table chosen in CreateTableDialog.
 */
public interface CreateTableListener {

	/**
	 * True when the player may open a table with this minimum bet; otherwise the screen says why.
	 */
	boolean validateBet(int bet);

	/**
	 * Asks the server for a new table in the given group room: solo flag, player limit (0 for the
	 * game's own), minimum bet, password ("" for none), invited players only.
	 */
	void createTable(boolean solo, int maxPlayers, int minBet, String password, boolean inviterOnly, ExtendedBuddy room);
}
