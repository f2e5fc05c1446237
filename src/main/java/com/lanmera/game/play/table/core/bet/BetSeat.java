/*
 * Runs one seat at a betting table: it tracks the chips this seat has put in this round (via
 * setChips), whether it has folded, its card type and whether its once-per-round setup has run.
 * Server commands "bt" and "st" come in through onUnknownCommand; they update the chips, the
 * shared pot in BetTable and the folded state, then pass the turn on. UI events 501, 502 and 517
 * come in through handleEvent; they send "st" or "bt" requests or turn cards face up. onTurn
 * compares the table's last bet with this seat's chips and balance to pick state 3 or state 1.
 * resetTurnState clears all of this for the next round.
 */
package com.lanmera.game.play.table.core.bet;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.core.TableSeat;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.text.PromptMessages;
import gp.gamedanhbaimega68.gma576.R;

import java.util.Map;

public class BetSeat extends TableSeat {
	/**
	 * Set by the "st" command or by BetTable.readSeatStates; while true, the hand is frozen
	 * through showDealt.
	 */
	public boolean folded;
	/**
	 * Stays -1 until BetTable.readCards copies in this seat's entry from "ct".
	 */
	public byte cardType;
	/**
	 * Makes setRaiseAmount run only once per round, whichever of onTurn or onPlayerMessage comes
	 * first; resetTurnState clears it.
	 */
	public boolean hasStarted;
	
	public BetSeat(BaseBoard paramGameModel) {
		super(paramGameModel);
		folded = false;
		hasStarted = false;
		cardType = -1;
	}
	
	@Override
	public PlayerSeat createView() {
		return new ChipView(this);
	}
	
	public BetTable getBetTable() {
		return (BetTable) getGame();
	}
	
	/**
	 * Balance minus the chips put in this round, with no clamp; for example a balance of 1000 with
	 * 200 in gives 800.
	 */
	public long getAvailable() {
		long delta = getBalance() - getChips();
		
		return delta;
	}
	
	public void setTotalBet(long paramLong) {}
	
	@Override
	public void resetTurnState() {
		super.resetTurnState();
		folded = false;
		cardType = -1;
		hasStarted = false;
		// Zeroing the chips makes getAvailable report the whole balance again.
		setChips(0);
	}
	
	/**
	 * Adds the "b" amount to this seat's chips and to the table pot, which may animate a chip; for
	 * example 100 chips plus b=50 gives 150, and the pot grows by 50.
	 */
	public void onBetMessage(b paramb) {
		int i = paramb.g("b").intValue();
		setChips(getChips() + i);
		getDisplay().updateBalance(getAvailable());
		getBetTable().addTotalBet(i, this);
	}
	
	public void onStay() {
		folded = true;
		showDealt();
	}
	
	@Override
	public void onUnknownCommand(String paramString, b paramb) {
		super.onUnknownCommand(paramString, paramb);
		// The superclass runs first, so "pc" is still handled by TableSeat; both cases here then
		// hand the turn to the game.
		if ("bt".equalsIgnoreCase(paramString)) {
			onBetMessage(paramb);
			getGame().onTurnChanged(paramb);
		} else if ("st".equalsIgnoreCase(paramString)) {
			onStay();
			getGame().onTurnChanged(paramb);
		}
	}
	
	@Override
	public void onTurn() {
		super.onTurn();
		if (isCurrentSeat()) {
			if(!hasStarted){
				hasStarted = true;
				setRaiseAmount();
			}
			// diff is what this seat still needs to match the last bet; for example last bet 500
			// and chips 200 give 300, so 250 available means state 3 and 400 available means state
			// 1.
			long diff = getBetTable().getDiscardPile() - getChips();
			long currentDelta = getAvailable();
			if (diff >= currentDelta) {
				setState((byte) 3);
			} else {
				setState((byte) 1);
			}
		}
	}
	
	@Override
	public void onPlayerMessage(b paramb) {
		super.onPlayerMessage(paramb);
		if(!hasStarted){
			hasStarted = true;
			setRaiseAmount();
		}
		// A folded seat shows its frozen hand again after every player message.
		if (folded) {
			showDealt();
		}
	}
	
	/**
	 * The local chip count is left alone here; it changes only when the server's "bt" command
	 * comes back through onBetMessage.
	 */
	public void sendBet(int paramInt) {
		f localf = new f();
		localf.a("b", paramInt);
		sendRequest("bt", localf);
		setState((byte) -1);
	}
	
	/**
	 * Other seats' hands shrink to half scale without animation; every seat's hand is frozen,
	 * including the local one.
	 */
	public void showDealt() {
		if (!isCurrentSeat()) {
			getModel().getHandView().setCardScale(0.5F);
			getModel().getHandView().animate(false);
		}
		getModel().getHandView().setFrozen(true);
	}
	
	/**
	 * Accepts every bet here, so onBetChosen turns down only negative values.
	 */
	public boolean isValidBet(int paramInt1, int paramInt2, int paramInt3) {
		return true;
	}
	
	public void onBetChosen(Map<String, Object> paramMap) {
		// "v", "mi" and "ma" must hold Integers; a missing key throws a NullPointerException on
		// unboxing.
		int i = ((Integer) paramMap.get("v")).intValue();
		if ((i < 0) || (!isValidBet(i, ((Integer) paramMap.get("mi")).intValue(), ((Integer) paramMap.get("ma")).intValue()))) {
			SoundPlayer.play("sound/chess_wrong_select.mp3");
		} else {
			sendBet(i);
		}
	}
	
	@Override
	public void handleEvent(int paramInt, Map<String, Object> paramMap) {
		super.handleEvent(paramInt, paramMap);
		// 501 is the answer to the dialog from requestChoice, and 517 is the card-tap event that
		// ChipView dispatches.
		if (paramInt == 501) {
			onStayMessage(paramMap);
		} else if (paramInt == 502) {
			onBetChosen(paramMap);
		} else if (paramInt == 517) {
			onRaise(paramMap);
		}
	}
	
	protected void onStayMessage(Map<String, Object> paramMap) {
		// Sends "st" only when the answer "c" is true; a false answer does nothing.
		if (((Boolean) paramMap.get("c")).booleanValue()) {
			sendSimpleRequest("st");
			setState((byte) -1);
		}
	}
	
	public void requestChoice() {
		// The timed alert reports its answer as event 501, which handleEvent sends to
		// onStayMessage.
		Dialogs.showAlertTimed(PromptMessages.formatPrompt((short) 8, new Object[]{LocaleManager.getString(R.string.UP_BO)}), 501);
	}
	
	@Override
	public String formatResult(byte paramByte1, byte paramByte2, byte paramByte3) {
		return getLabel();
	}
	
	public String getLabel() {
		return "";
	}
	
	@Override
	public void notifyRoundResult(byte paramByte1, byte paramByte2, byte paramByte3) {
		// The result is applied before it is formatted; the label, which is empty here, is shown
		// for 5000 ms.
		applyRoundResult(paramByte1, paramByte2, paramByte3);
		String str = formatResult(paramByte1, paramByte2, paramByte3);
		showValue(str, 5000L);
	}
	
	// Raises the tapped card; once every card is raised the seat moves to state 4
	public void onRaise(Map<String, Object> map) {
		Card card = (Card) map.get("c");
		if (!card.getActor().isFaceUp()) {
			card.getActor().flip(true, 0.4F);
			SoundPlayer.play("sound/audio_btn_click.mp3");
			boolean allRaised = true;
			// Any card that is still face down keeps the seat out of state 4.
			for (Card o : getModel()) {
				if (!o.getActor().isFaceUp()) {
					allRaised = false;
					break;
				}
			}
			if (allRaised) {
				setState((byte) 4);
			}
		}
	}
	
	/**
	 * Tightens the hand spacing to 0.4 and enters state 4; onRaise can also reach state 4 once
	 * every card is face up.
	 */
	public void setRaiseAmount() {
		getModel().getHandView().setSpacing(0.4F);
		setState((byte) 4);
	}
}
