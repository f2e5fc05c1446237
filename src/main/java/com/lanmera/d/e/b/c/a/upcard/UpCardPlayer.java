/*
 * A seat for the up-card variant that lets the local player pick one card to turn up. In state
 * CODE_TWO it offers action 505. When pressed, the single selected card is sent to the server as
 * "fd" with key "c", and placeCard moves that card to the front of the hand.
 */
package com.lanmera.d.e.b.c.a.upcard;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.constants.GameCodes;
import com.lanmera.game.room.cards.table.betting.lieng.LiengSeat;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.CardNames;

import gp.gamedanhbaimega68.gma576.R;

public class UpCardPlayer extends LiengSeat {

	public UpCardPlayer(BaseBoard table) {
		super(table);

		setSuppressUpdates(true);
	}

	@Override
	public PlayerSeat createView() {
		return new UpCardActionLayout(this);
	}

	@Override
	public void onPlayerMessage(b message) {

		super.onPlayerMessage(message);

		if (getGame().isPhaseNotStart()) {

			// Before the phase starts, the first card is shown hovered.
			getModel().getCardAt(0).getView().setHovered(true);
		}
	}

	/**
	 * This expects at least two cards, because it swaps indexes 0 and 1. The animate flag only
	 * decides whether the row stays selectable afterwards.
	 */
	public void placeCard(Card card, boolean animate) {

		getModel().getView().deselectAll();
		getModel().getView().setSelectable(false);

		// The chosen card always goes first
		if (!getModel().getCardAt(0).isSameCardAs(card)) {
			getModel().swapCards(0, 1);
			getModel().getView().animate(false);
		}

		// After any swap the chosen card is at index 0 and hovered, and the other is not.
		getModel().getCardAt(0).getView().setHovered(true);
		getModel().getCardAt(1).getView().setHovered(false);

		if (animate) {

			getModel().getView().setSelectable(false);
		} else {

			getModel().getView().setSelectable(true);
		}
	}

	@Override
	public String getLabel() {
		// A handType of 0 or below gives an empty label.
		return handType > 0 ? CardNames.getHandTypeName(handType) : "";
	}

	@Override
	public void handleAction(int action) {
		super.handleAction(action);

		if (action == 505) {

			sumPoints();
		}
	}

	public void sumPoints() {
		CardPile cards = getModel().filterPlayable();

		// filterPlayable must return exactly one card. With zero or several, a prompt is shown and
		// nothing is sent.
		if (cards.size() != 1) {
			showStatus(LocaleManager.getString3(R.string.chon_1_quan_bai_de_up));
		} else {
			Card card1 = cards.getCardAt(0);

			f writer = new f();
			writer.a("c", card1.getCode());
			sendRequest("fd", writer);

			// Passing false leaves the row selectable after the request is sent.
			placeCard(card1, false);
		}
	}

	@Override
	public void toggleReadyState() {
		super.toggleReadyState();

		if (getState() == GameCodes.CODE_TWO) {

			getGame().sendActions(new int[] { 505 });
		}
	}

	@Override
	public void resetTurnState() {
		super.resetTurnState();
		
		// The suppress flag is set again after the superclass reset.
		setSuppressUpdates(true);
	}
}
