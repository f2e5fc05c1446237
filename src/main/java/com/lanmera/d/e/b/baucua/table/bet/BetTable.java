/*
 * Betting table controller that keeps a running total of the chips bet on the table and creates
 * its seats as BetTablePlayer. Bets added while isPhaseNotStart holds are pushed to the
 * BetTotalPanel view with a chip animation, and server responses overwrite the total without one.
 * When players are marked ready or phase 5 arrives with no positive total, each ready seat's chips
 * are set to the player count and that amount is added to the total.
 */
package com.lanmera.d.e.b.baucua.table.bet;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.e.b.baucua.ThreeCardGame;
import com.lanmera.d.e.b.baucua.table.RoomTable;

public class BetTable extends RoomTable {
	/**
	 * Reset to 0 by clearBoard, increased by addBet and replaced outright by tb values from
	 * responses.
	 */
	int totalBet;

	@Override
	public GamePlayer createCell() {
		return new BetTablePlayer(this);
	}
	public BetTablePlayer getBetTableAt(int seat) {
		return (BetTablePlayer)findCellById(seat);
	}

	@Override
	public ThreeCardGame getCard(int seat) {
		return getBetTableAt(seat);
	}

	@Override
	public void clearBoard() {
		super.clearBoard();
		totalBet = 0;
	}

	public void addBet(int betChip, BetTablePlayer container) {
		// The total grows even when the view is not updated. A zero or negative amount, or any bet
		// once the phase check fails, changes only this field.
		totalBet += betChip;
		if (isPhaseNotStart() && betChip > 0) {
			((BetTotalPanel)getBoardView()).setTotal(totalBet, (BetChipPanel)container.getDisplay());
		}
	}

	@Override
	public void onPlayersChanged(byte[] seats, com.e.b.a.a.b response) {
		super.onPlayersChanged(seats, response);
		// "tb": total bet on the table
		if (response.b("tb")) {
			// Overwrites the total rather than adding to it, then refreshes the label with a null
			// panel so no chip animation plays.
			totalBet = response.g("tb");
			((BetTotalPanel)getBoardView()).setTotal(totalBet, null);
		}
	}
	@Override
	public void applyCellValues(byte[] bytes, com.e.b.a.a.b response) {
		super.applyCellValues(bytes, response);
		if (response.b("tb")) {
			// Same overwrite as onPlayersChanged, applied when cell values arrive.
			totalBet = response.g("tb");
			((BetTotalPanel)getBoardView()).setTotal(totalBet, null);
		}
	}

	@Override
	public void markPlayersReady(com.e.b.a.a.b msg) {
		super.markPlayersReady(msg);
		handleCellTimeout(msg);
	}

	private void handleCellTimeout(com.e.b.a.a.b msg) {
		// Once a pass adds a positive amount, the total is above 0 and later calls from
		// markPlayersReady or phase 5 do nothing until clearBoard. Example: with a player count of
		// 4 and three ready seats, each of those seats' chips become 4 and the total becomes 12.
		if (totalBet <= 0) {
			for (GamePlayer playerTable : this.getSeats()) {
				if (((BetTablePlayer)playerTable).isReadyToPlay()) {
				  ((BetTablePlayer)playerTable).setChips(this.getPlayerCount());
				  this.addBet(this.getPlayerCount(), (BetTablePlayer)playerTable);
        	}
			}
		}
	}

	@Override
	protected void handlePhase(byte phase, com.e.b.a.a.b msg) {
		super.handlePhase(phase, msg);
		// Phase value 5 triggers the same default-bet pass as markPlayersReady.
		if (phase == 5) {
			handleCellTimeout(msg);
		}
	}
}
