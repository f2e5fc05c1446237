/*
 * Runs a three-card table whose seats are ThreeCardGame cells: handlePhase sends phase 5 to
 * applyGiftFlag and phase 6 to markPlayersReady, and refreshActions then sends a set of action ids
 * that depends on the phase. Action ids 506 and 507 come back through onButtonClicked to
 * reloadBoard and redrawBoard, which share the state field. getDiscardPile and clearBoard set that
 * field back to 0.
 */
package com.lanmera.d.e.b.baucua;

import com.fentalix.xgame.LocaleManager;
import com.e.b.a.a.b;
import com.lanmera.core.Game;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.TableScene;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class PlayTableScene extends TableScene{

	@Override
	public GamePlayer createCell() {
		return new ThreeCardGame(this);
	}
	public ThreeCardGame getCard(int id) {
		return (ThreeCardGame)findCellById(id);
	}
	@Override
	public void applyCellValues(byte[] cells, b msg) {
		super.applyCellValues(cells, msg);
	}
	@Override
	public void onPlayersChanged(byte[] cells, b msg) {					
		super.onPlayersChanged(cells, msg);
		applyTargetFromMessage(msg);
		applyBetState(cells,msg);
	}
	public void applyBetState(byte[] cells, b msg) {
		// The "d" and "b" lists are read by the same index as cells, so each must be at least as
		// long as cells. Either list may be null and is then skipped. A false down flag leaves the
		// card alpha as it was.
		ArrayList<Boolean> downs = (ArrayList<Boolean>)msg.getBoolArray("d");
		ArrayList<Integer> wins = (ArrayList<Integer>)msg.getIntArray("b");
		for (int i = 0; i < cells.length; i++) {
			ThreeCardGame gs = (ThreeCardGame)findCellById(cells[i]);
			if(gs==null) {
				continue;
			}
			if(wins!=null) {
				gs.setChips(wins.get(i));
			}
			if(downs!=null) {
				gs.isDown = downs.get(i);
				if(gs.isDown) {
					gs.getModel().getView().setCardAlpha(0.4f);
				}
			}
		}
	}
	@Override
	protected void handlePhase(byte phase, b msg) {
		super.handlePhase(phase, msg);
		if(phase == 5) {			
			applyGiftFlag(msg);
			Game.getInstance().getAnalytics().logEvent("game_played");
		}else if(phase == 6) {
			markPlayersReady(msg);
		}
	}
	/**
	 * 0 when neither mode is on, 1 after reloadBoard (action 506), 2 after redrawBoard (action
	 * 507).
	 */
	private byte state = 0;	
	@Override
	public void onSpecialCell(b msg) {
		super.onSpecialCell(msg);
		if(isPhaseNotStart() && getSelected()!=null) {
			String text = LocaleManager.getString3(R.string.cuop_chuong);
			getSelected().showValue(text,4500L);
		}
	}
	public void applyGiftFlag(b msg) {	
		// onGameStarted and openWebsite run only once the phase has started. Phase 5 is set either
		// way before refreshActions, so the phase-5 action set is sent.
		if(!isPhaseNotStart()) {
			onGameStarted(msg);
			openWebsite();
		}
		setPhase((byte)5);
		refreshActions();
	}	
	public void markPlayersReady(b msg) {
		// A repeated phase-6 message only refreshes actions. The first one reveals the cards and
		// sets phase 6 only when the animation ends, so until then getPhase2 still returns the old
		// phase.
		if(getPhase2() != 6) {
			applyTargetFromMessage(msg);
			((ThreeCardTableView)getBoardView()).animateCards(new Runnable() {								
				@Override
				public void run() {
					setPhase((byte)6);
					refreshActions();
				}
			});
			if(canActOnTarget()) {			
				sendActions(new int[]{});
			}
		}else {
			refreshActions();
		}
		getDiscardPile();
	}
	@Override
	public void handleTurnStart(b msg) {
		// Khi bắt đầu lượt cũng được xem là đã đc setReady
		if(getPhase2()!=2 && getPhase2()!=1) {
			setReady(true);
		}
		super.handleTurnStart(msg);
	}
	@Override
	public void onResultPhase(b msg) {
		if(msg.getBool("ma") && getPhase2()!=2){
			onSpecialCell(msg);
		}
		// Ready seats are put down and every seat runs createWinEffect before the base result
		// handling.
		for (GamePlayer pl: getSeats()) {
			ThreeCardGame card = (ThreeCardGame)pl;
			if(card.isReadyToPlay()) {				
				card.onDown(null);
			}
		}
		for (GamePlayer seat: getSeats()) {
			((ThreeCardGame)seat).getSeatState().createWinEffect();
		}
		super.onResultPhase(msg);
	}
	public void addToPot(int c) {
		ThreeCardGame card = (ThreeCardGame)getSelected();
		if(card!=null) {			
			card.setChips(card.getChips() + c);
		}
	}
	private void openWebsite() {
		for (GamePlayer seat: getSeats()) {
			ThreeCardGame card = (ThreeCardGame)seat;
			// Each ready seat that is not the next seat has its chips set to the player count, and
			// addToPot adds that count to the selected seat. With 4 players, the selected seat
			// receives 4 once per such seat.
			if(card.isReadyToPlay() && !card.isNextSeat()) {
				card.setChips(getPlayerCount());
				addToPot(getPlayerCount());
			}
		}
	}
	@Override
	public void refreshActions() {
		super.refreshActions();
		if(canActOnTarget()) {
			if(5 == getPhase2()) {
				// In phase 5, a player who is not the next seat gets 509, 506 and 507, and the
				// next seat gets only 506. Phase 6 offers 508.
				if(!getCurrentPlayer().isNextSeat()){
					sendActions(new int[] {509,506,507});
				}else{
					sendActions(new int[] {506});
				}
			}else if(6 == getPhase2()) {
				refreshBoardButtons();
				sendActions(new int[] {508});
			}
		}
	}
	@Override
	public void onButtonClicked(int actionid) {
		super.onButtonClicked(actionid);
		if(actionid == 506) {
			reloadBoard();
		}else if(actionid == 507){
			redrawBoard();
		}
	}
	public void reloadBoard() {
		// Pressing 506 again while mode 1 is on turns it off. Coming from mode 2 clears that mode
		// first, and state is set to 1 only after getDiscardPile, because that call resets it to
		// 0.
		if(state!=1) {
			if(state==2) {
				getDiscardPile();
				((ThreeCardTableView)getBoardView()).setKeChecked(false);
			}
			state = 1;
			ThreeCardGame current = (ThreeCardGame)getCurrentPlayer();
			for (GamePlayer seat: getSeats()) {
				ThreeCardGame gc = (ThreeCardGame)seat;
				if(gc.isReadyToPlay() && !gc.isCurrentSeat()) {					
					// The huc button shows only for ready seats other than the own one whose name
					// is in neither the current player's winnings nor its hucBets.
					if(!current.winnings.containsKey(gc.getName()) && !current.hucBets.containsKey(gc.getName())) {						
						gc.getSeatState().setHucButtonVisible(true);
					}
				}
			}
		}else {
			getDiscardPile();
			((ThreeCardTableView)getBoardView()).setHucChecked(false);
			((ThreeCardTableView)getBoardView()).setKeChecked(false);
		}
	}
	
	public void redrawBoard() {
		if(state!=2) {
			if(state==1) {
				getDiscardPile();
				((ThreeCardTableView)getBoardView()).setHucChecked(false);

			}
			state = 2;
			ThreeCardGame current = (ThreeCardGame)getCurrentPlayer();
			for (GamePlayer seat: getSeats()) {
				ThreeCardGame gc = (ThreeCardGame)seat;
				// Unlike reloadBoard, this also leaves out the next seat, and it checks names
				// against kcBets and pendingKc.
				if(gc.isReadyToPlay() && !gc.isNextSeat() && !gc.isCurrentSeat()) {					
					if(!current.kcBets.containsKey(gc.getName()) && !current.pendingKc.containsKey(gc.getName())) {						
						gc.getSeatState().setKeButtonVisible(true);
					}
				}
			}
		}else {
			getDiscardPile();
			((ThreeCardTableView)getBoardView()).setHucChecked(false);
			((ThreeCardTableView)getBoardView()).setKeChecked(false);
		}
	}
	@Override
	public void clearBoard() {
		super.clearBoard();
		state = 0;
	}
	public void getDiscardPile() {
		state = 0;
		for (GamePlayer seat: getSeats()) {
			((ThreeCardGame)seat).getSeatState().createWinEffect();
		}
	}
	public void applyTargetFromMessage(b msg) {
		byte[] cells = msg.getByteArray("pl");
		byte[] cards = msg.getByteArray("c");
		if(cells == null || cards == null) {
			return;
		}
		for (int i = 0; i < cells.length; i++) {
			// Codes come three per seat in seat order, so cells [4, 7] take codes 0-2 and 3-5 of
			// "c". An unknown seat id still uses up its three codes, and "c" must hold three codes
			// for every entry.
			ThreeCardGame gc = (ThreeCardGame)findCellById(cells[i]);
			if(gc!=null) {
				byte[] bytes = new byte[3];
				System.arraycopy(cards, i*3, bytes, 0, 3);
				gc.applyChipsMessage(CardPile.fromCodes(bytes));
				gc.getModel().getView().openAll();
			}
		}
	}

	
}
