/*
 * Base board for card tables that holds one shared table pile, which clearBoard and resetRound
 * empty. Seat counts and flags are read from per-game arrays indexed by the configured game index.
 * applyCellValues and handleTurnAction fill CardActor seats' hands from card codes in msg.
 */
package com.lanmera.game.actor;

import com.e.b.a.a.b;
import com.lanmera.core.GameConfig;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;

public abstract class TableScene extends BaseBoard{

	/**
	 * Flag tự động mở bài
	 */
	protected boolean autoPlay = true;
	/**
	 * Shared table pile. getTablePile() returns this same instance, the one clearBoard()
	 * empties.
	 */
	private CardPile model = new CardPile();
	
	@Override
	public void clearBoard() {
		super.clearBoard();
		clearTablePile();
	}
	public CardPile getTablePile(){
		return model;
	}
	public CardPile getPlayedPile() {
		return model;
	}
	/** A new trick: the played pile is emptied. */
	public void resetRound() {
		clearTablePile();
	}
	public void clearTablePile() {
		model.clearCards();
	}
	public int applyBoardSize() {
		return com.lanmera.util2.GameConfig.seatCounts[GameConfig.getInstance().getGameIndex()];
	}
	public void loadRoomCells() {
		for (GamePlayer seat: getSeats()) {
			CardActor cards = (CardActor)seat;
			if(!cards.isCurrentSeat()) {
				// Only ready seats other than the own one get a new pile, sized by the per-game
				// count from applyBoardSize.
				if(cards.isReadyToPlay()) {
					cards.applyChipsMessage(CardPile.createCards(applyBoardSize()));
				}
			}
		}
	}
	public boolean refreshState() {
		return com.lanmera.util2.GameConfig.botFlags[GameConfig.getInstance().getGameIndex()];
	}
	@Override
	public void applyCellValues(byte[] cells, b msg) {
		super.applyCellValues(cells, msg);
		applyChips(cells, msg);
	}
	public void applyChips(byte[] cells, b msg) {
		if(msg.getByteArray("c")==null || msg.getByteArray("nc")==null) {
			return;
		}
		byte[] nb = msg.getByteArray("nc");
		byte[] bytes = msg.getByteArray("c");
		// "nc" holds a card count per seat and "c" holds all the codes back to back. So cells [2,
		// 5] with nc [3, 0] give seat 2 codes 0-2 and seat 5 none. The cursor moves before the
		// null check, so later seats stay aligned when a seat id is unknown.
		int cursor = 0;
		for (int i = 0; i < cells.length; i++) {
			CardActor player = (CardActor)findCellById(cells[i]);
			byte[] value = new byte[nb[i]];
			System.arraycopy(bytes, cursor, value, 0, nb[i]);			
			cursor += value.length;
			if(player==null) {
				continue;
			}
			if(!player.isCurrentSeat()) {
				if(nb[i]>0) {
					player.applyChipsMessage(CardPile.fromCodes(value));
					player.getModel().getView().openAll();
					player.getModel().getView().setCardAlpha(0.4f);
					player.getDisplay().buildCloseButton();
				}
			}
		}
	}
	@Override
	public void handleTurnAction(b msg) {
		if(canActOnTarget() && msg.getByteArray("c") != null) {
			CardActor player = (CardActor)getCurrentPlayer();
			player.applyChipsMessage(CardPile.fromCodes(msg.getByteArray("c")));
			// The own hand is replaced first, and showValue runs only while autoPlay is set, all
			// before the base handling.
			if(autoPlay) {				
				player.showValue();
			}
		}
		super.handleTurnAction(msg);
	}
}
