/*
 * Board model for the meld card game: it decodes card updates from messages into each MeldTable
 * seat's discards, melds and hand, and tracks lastDiscard and the shared tableMelds list.
 * createCell builds seats as MeldTable, and getActionMenu casts the base board view back to
 * ActionMenu for the deck card and turn icon. updateDeck either adds a deck card or calls
 * clearTablePile, depending on the total discard count, and runs from readCardUpdate and
 * refreshBoardButtons. removeCell and clearBoard undo the tracked state.
 */
package com.lanmera.card.meld;

import com.e.b.a.a.b;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.solver.chain.Line;
import com.lanmera.solver.chain.LineSet;
import com.lanmera.ui.GameStage;
import com.lanmera.table.card.ArrangeGroup;

import java.util.concurrent.ConcurrentHashMap;

public class GameTable extends com.lanmera.game.table.core.GameTable {

	/**
	 * Last card in the secondary seat's discard pile, refreshed in readCardUpdate; nulled by
	 * clearBoard or when that seat is removed.
	 */
	public Card lastDiscard;
	/**
	 * Meld lines of all seats, filled in readCardUpdate and walked by hideMeldHints.
	 */
	public LineSet tableMelds = new LineSet();
	private ConcurrentHashMap<Integer, ArrangeGroup> groupCache = new ConcurrentHashMap<>();

	@Override
	public GameStage getBoardView() {
        return getActionMenu();
	}

	@Override
	public GamePlayer createCell() {
		return new MeldTable(this);
	}

	@Override
	public void clearBoard() {
		super.clearBoard();
		lastDiscard = null;
		tableMelds.clear();
	}

	public void readCardUpdate(byte[] plIds, b msg) {
		// Read the layout
		byte[] nCEachRow = msg.getByteArray("ncp");
		// Each count array is indexed by position in its id list, and each card array holds all
		// seats' cards back to back, sliced by those counts.
		byte[] combCards = msg.getByteArray("cp");
		byte[] nPlDiscards = msg.getByteArray("no");
		byte[] cDiscards = msg.getByteArray("co");
		byte[] nPlMelds = msg.getByteArray("np");
		byte[] cHand = msg.getByteArray("ce");
		byte[] nPlHand = msg.getByteArray("nce");
		byte[] plHand = msg.getByteArray("pe");

		// Discard piles of the players
		if (nPlDiscards != null) {
			MeldTable player;
			int idx = 0;
			// idx advances even when a seat is not found, so later slices stay aligned: counts {2,
			// 1} over cards {a, b, c} give a and b to the first id and c to the second.
			for (int i = 0; i < plIds.length; ++ i) {
				player = (MeldTable) findCellById(plIds[i]);
				if (player != null) {
					for (int j = idx; j < idx + nPlDiscards[i]; ++ j) {
						player.discards.append(Card.fromCode(cDiscards[j]));
					}
					player.discards.getView().animate(false);
				}
				idx += nPlDiscards[i];
			}
		}

		// Read in the new comb and show
		if (nCEachRow != null) {
			// Load cards
			int i, idx = 0;
			byte[] tmp;
			Line line;
			LineSet table = new LineSet();
			// All rows are built first, each a Line of kind 2, then handed out in order: rows
			// sized {3, 4, 3} with meld counts {2, 1} give rows 0 and 1 to the first seat and row
			// 2 to the second. nPlMelds must be present whenever the row counts are.
			for (i = 0; i < nCEachRow.length; ++ i) {
				tmp = new byte[nCEachRow[i]];
				System.arraycopy(combCards, idx, tmp, 0, tmp.length);
				line = new Line(CardPile.fromCodes(tmp));
				line.setKind((byte) 2);
				table.addLine(line);
				idx += tmp.length;
			}

			// Update player's melds
			Line playerTable;
			MeldTable player;
			idx = 0;
			for (i = 0; i < plIds.length; ++ i) {
				player = (MeldTable) findCellById(plIds[i]);
				if (player != null) {
					for (int j = 0; j < nPlMelds[i]; ++ j) {
						line = table.getLine(j + idx);
						playerTable = player.melds.getLine(j);
						// Row contents go into the seat's existing meld lines by index, so that
						// seat must already hold at least nPlMelds[i] lines.
						playerTable.replaceWith(line);
						playerTable.setTag(player.getSeatIndex());
						if (playerTable.getView() != null) {
							playerTable.getView().animate(false);
						}
						tableMelds.add(playerTable);
					}
				}
				idx += nPlMelds[i];
			}
		}

		// Replace the hands of the listed players; hands of other seats are shown at once
		if (plHand != null) {
			MeldTable player;
			CardPile hand;
			byte[] temp;
			int idx = 0;
			// plHand holds seat ids, not indexes into plIds; other seats' hands are revealed and
			// snapped into place without animation.
			for (int i = 0; i < plHand.length; ++ i) {
				player = (MeldTable) findCellById(plHand[i]);
				temp = new byte[nPlHand[i]];
				System.arraycopy(cHand, idx, temp, 0, temp.length);
				hand = CardPile.fromCodes(temp);
				if (player != null) {
					player.selectedCards.replaceWith(hand);
					if (!player.isCurrentSeat()) {
						player.selectedCards.getView().showItems();
						player.selectedCards.getView().animate(false);
					}
				}
				idx += temp.length;
			}
		}

		if (isPhaseNotStart()) {
			updateDeck();
		}

		if (getSecondary() != null) {
			MeldTable t = (MeldTable) getSecondary();
			if (t.discards.size() > 0) {
				this.lastDiscard = t.discards.getCardAt(t.discards.size() - 1);
			}
		}
	}

	/**
	 * Moves the last discard of the next player holding more discards than the
	 * turn player over to the turn player, then animates the discard piles.
	 */
	public void redrawBoard() {
		MeldTable t = (MeldTable) getSecondary();
		if (t != null) {
			MeldTable test = t;
			// Walks from the secondary seat through getNextPlayer, stopping at null or after a
			// full lap, and moves at most one card. With discards 2, 2, 3 in seat order, the third
			// seat gives up its last card, leaving the secondary seat at 3 and that seat at 2.
			do {
				test = (MeldTable) test.getNextPlayer();
				if (test == null || test.isSameSeat(t)) {
					break;
				}
				if (test.discards.size() > t.discards.size()) {
					Card tempCard = test.discards.removeAt(test.discards.size() - 1);
					t.discards.append(tempCard);
					break;
				}
			} while (true);
		}

		for (GamePlayer p : getSeats()) {
			if (p.isReadyToPlay()) {
				((MeldTable) p).discards.getView().animate(true);
			}
		}
	}

	@Override
	public void onPlayersChanged(byte[] plIds, b msg) {
		super.onPlayersChanged(plIds, msg);
		readCardUpdate(plIds, msg);
	}

	@Override
	public void removeCell(GamePlayer owner) {
		// Cleanup happens only while isPhaseNotStart holds; super.removeCell always runs
		// afterwards, once the seat's melds have been read.
		if (isPhaseNotStart()) {
			MeldTable p = (MeldTable) owner;
			if (p != null && getSecondary() != null) {
				if (p.getSeatIndex() == getSecondary().getSeatIndex()) {
					lastDiscard = null;
				}
				for (int idx = 0; idx < p.melds.size(); ++ idx) {
					tableMelds.removeLine(p.melds.getLine(idx));
				}
	
				// Tell the own player that another user left
				if (getCurrentPlayer() != null && getCurrentPlayer().getSeatIndex() != p.getSeatIndex()) {
					getCurrentPlayer().handleCommand("user_leave", null);
				}
			}
		}
		super.removeCell(owner);
	}

	public int getDiscardCount() {
		int nDiscards = 0;
		for (GamePlayer p : getSeats()) {
			nDiscards += ((MeldTable) p).discards.size();
		}
		return nDiscards;
	}

	public ActionMenu getActionMenu() {
		return (ActionMenu) super.getBoardView();
	}

	public void hideMeldHints() {
		for (Line t : tableMelds) {
			if (t.getView() != null) {
				t.getView().hideHint();
			}
		}
	}

	@Override
	public void onResultPhase(b msg) {
		super.onResultPhase(msg);

		for (GamePlayer p : getSeats()) {
			// Clear the hands of ready players
			if (p.isReadyToPlay()) {
				((MeldTable) p).selectedCards.clearCards();
			}
		}
	}


	/**
	 * Below 16 discards on the table a face-down deck card is added; at 16 or more clearTablePile
	 * runs instead.
	 */
	private void updateDeck() {
		if (getDiscardCount() < 16) {
			getActionMenu().createDeckCard();
		} else {
			clearTablePile();
		}
	}

	@Override
	protected void refreshBoardButtons() {
		super.refreshBoardButtons();
		if (getPhase() == 100) {
			updateDeck();
		}
	}

	@Override
	public void updateCellsAction() {
		super.updateCellsAction();
		// The turn icon is only shown here; ActionMenu hides it on resize.
		if (panelMode != 0) {
			getActionMenu().setTurnIconVisible(true);
		}
	}
}
