/*
 * A betting seat that chooses which action codes to offer the local player, checks and sends bet
 * amounts, and shows localized status text for bets. It treats the table's getDiscardPile value as
 * the amount to match, since a call sends that value minus this seat's getChips. That comparison
 * picks check, call or neither, and sets the popup bounds. The bet byte is the blind marker
 * BetBlindLayout reads: setBet stores it and refreshes the icons, and resetTurnState clears it to
 * -1 and replaces the hand pile.
 */
package com.lanmera.d.e.b.c.a.bet;

import com.e.b.a.a.b;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.play.table.core.bet.BetSeat;
import com.lanmera.game.play.table.core.bet.ChipView;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.ui.popup.BetPopup;
import com.lanmera.util2.CardNames;
import com.lanmera.ui.text.PromptMessages;

import gp.gamedanhbaimega68.gma576.R;

public class BetPlayer extends BetSeat {

	/**
	 * The blind marker holds 0 for dealer, 1 for small blind, 2 for big blind and -1 for none, as
	 * mapped in BetBlindLayout.setBlindVisible.
	 */
	private byte bet;
	private final String betText = LocaleManager.getString3(R.string.cuoc);
	private final String raiseText = LocaleManager.getString3(R.string.them_cuoc);
	CardPile hand;

	public BetPlayer(BaseBoard table) {
		super(table);
	
		setSuppressUpdates(true);
	}

	@Override
	public PlayerSeat createView() {
		return new BetBlindLayout(this);
	}

	public byte getBet() {
		return bet;
	}

	@Override
	public void resetTurnState() {
		super.resetTurnState();
		bet = -1;
	
		hand = new CardPile();
		
		setSuppressUpdates(true);
	}

	@Override
	public void toggleReadyState() {
		super.toggleReadyState();

		// In state 1, check (529) is offered when this seat already matches the amount to match,
		// call (524) when it is below, and neither when it is above. Fold (528) and raise (527)
		// are always included. State 3 offers only all in and fold, and state 4 plays the lose
		// effect.
		if (getState() == 1) {

			if (getBetTable().getDiscardPile() == getChips()) {
				getGame().sendActions(new int[] { 529, 528, 527 });
			} else if (getBetTable().getDiscardPile() > getChips()) {

				getGame().sendActions(new int[] { 524, 528, 527 });
			} else {
				getGame().sendActions(new int[] { 528, 527 });
			}
		} else if (getState() == 3) {

			getGame().sendActions(new int[] { 526, 528 });
		} else if (getState() == 4) {

			ChipView chipView = (ChipView) getDisplay();
			chipView.createLoseEffect();
		}
	}

	@Override
	public boolean isValidBet(int bet, int minBet, int maxBet) {
		// A bet below minBet or above maxBet shows a localized alert and returns false; both
		// bounds are inclusive. With min 20 and max 60, a bet of 19 or 61 alerts, while 20 and 60
		// pass.
		boolean validBet = false;

		if (bet == 0 && minBet > 0 || bet < minBet) {

			String msg = LocaleManager.getString(R.string.ban_phai_cuoc_gia_tri_lon_hon_hoac_bang, minBet);
			Dialogs.showAlert(msg);

		} else if (bet > maxBet) {

			String msg = LocaleManager.getString(R.string.ban_khong_duoc_cuoc_gia_tri_lon_hon, maxBet);
			Dialogs.showAlert(msg);
		} else {
			validBet = true;
		}

		return validBet;
	}

	@Override
	public void onBetMessage(b message) {
		super.onBetMessage(message);
		// The chip comparison runs after super.onBetMessage has handled the message. An amount of
		// 0 shows check. When this seat's chips then exceed the amount to match, a raise is shown
		// and the chips become the table's last bet; otherwise a positive amount shows as a call.
		int bet = message.g("b");

		if (bet == 0) {
			showStatus(LocaleManager.getString3(R.string.xem_bai));

		} else if (getChips() > getBetTable().getDiscardPile()) {
			showStatus(LocaleManager.getString3(R.string.them_cuoc_dollar) + bet);
			getBetTable().setLastBet(getChips());
		} else {
			if (bet > 0) {
				showStatus(LocaleManager.getString3(R.string.theo_dollar) + bet);
			}
		}
	}

	@Override
	public void onStay() {
		super.onStay();
		showStatus(LocaleManager.getString3(R.string.bo_bai));
	}

	@Override
	public void onBalanceChanged(b message) {
		super.onBalanceChanged(message);
	}

	@Override
	public void handleAction(int action) {
		super.handleAction(action);

		switch (action) {

			// fold
			case 528:
			requestChoice();
			break;

			// call
			case 524:
			// A call sends only the difference. With 30 to match and 10 already in, it sends 20.
			sendBet(getBetTable().getDiscardPile() - getChips());
			break;

			// check
			case 529:
			sendBet(0);
			break;

			// all in
			case 526:
			// The available balance is truncated to an int.
			sendBet((int) getAvailable());
			break;

			// bet
			case 525:
			addBetAction();
			break;

			// raise
			case 527:
			addRaiseAction();
			break;

		}
	}

	public void addBetAction() {

		// Example with 4 players, pile 30, chips 10: min 20, max = min(20 + 40, 80) = 60, then
		// capped by getAvailable().
		int min = getBetTable().getDiscardPile() - getChips();
		int max = min + getGame().getPlayerCount() * 10;
		max = Math.min(max, getGame().getPlayerCount() * 20);

		max = Math.min(max, (int) (getAvailable()));

		// The bet and raise popups share code 502 and the bet label as their second text; only the
		// title differs.
		getGame().getBoardView().showPopup(new BetPopup(betText, betText, min, max, 502));
	}

	@Override
	public void requestChoice() {
		// Folding does not send a bet here. Instead it shows prompt 8 with the fold label as a
		// timed alert carrying code 501.
		String msg = PromptMessages.formatPrompt((short) 8, new Object[] { LocaleManager.getString3(R.string.bo_bai) });
		Dialogs.showAlertTimed(msg, 501);
	}

	/**
	 * Unlike addBetAction, this raises min by one per player and clamps it to the available
	 * balance before max is derived from it.
	 */
	private void addRaiseAction() {

		// Example with 4 players, pile 30, chips 10: min = 20 + 4 = 24, max = min(24 + 36, 80) =
		// 60, then capped by getAvailable().
		int min = getBetTable().getDiscardPile() - getChips();

		//Increase Min value
		min = Math.min(min + getGame().getPlayerCount(), (int) (getAvailable()));

		//Increase Max value
		int max = min + 9 * getGame().getPlayerCount();
		max = Math.min(max, getGame().getPlayerCount() * 20);

		max = Math.min(max, (int) (getAvailable()));

		getGame().getBoardView().showPopup(new BetPopup(raiseText, betText, min, max, 502));
	}

	public void setBet(byte bet) {

		this.bet = bet;

		// The cast matches the view built in createView, and the blind icons refresh at once.
		BetBlindLayout chipView = (BetBlindLayout) getDisplay();
		chipView.createDrawEffect();
	}

	/**
	 * This sets chips to the full betAmount and total bet to the balance minus it. Only an amount
	 * above the current amount to match becomes the last bet. With balance 500, amount 40 and 30
	 * to match, the result is chips 40, total bet 460 and last bet 40.
	 */
	public void placeBet2(int betAmount) {
		setChips(betAmount);
		setTotalBet(getBalance() - betAmount);
		if (betAmount > getBetTable().getDiscardPile()) {
			getBetTable().setLastBet(betAmount);
		}

		//Add to table
		getBetTable().addTotalBet(betAmount, this);
	}

	@Override
	public String getLabel() {
		// cardType comes from the superclass.
		return CardNames.getHandTypeName(cardType);
	}

}
