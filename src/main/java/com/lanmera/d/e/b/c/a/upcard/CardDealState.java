/*
 * A table controller for a variant where players are dealt cards one at a time and then choose one
 * to turn up. The server command "dc", and the "dc" and "uc" flags of a playing-phase message,
 * drive dealCards and showUpCards; phase 5 starts the up-card choice. dealCards pairs each listed
 * player id with a card code by index, appends the card, and animates it through UpCardLayout with
 * a 0.4 s stagger.
 */
package com.lanmera.d.e.b.c.a.upcard;

import com.e.b.a.a.b;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.constants.GameCodes;
import com.lanmera.game.room.cards.table.betting.lieng.LiengTable;

public class CardDealState extends LiengTable {

	@Override
	public GamePlayer createCell() {
		return new UpCardPlayer(this);
	}

	@Override
	public void onPlayersChanged(byte[] usersChanged, b message) {

		// Chips are applied before the superclass processes the change.
		applyChips(usersChanged, message);

		super.onPlayersChanged(usersChanged, message);
	}

	@Override
	public void handleTurnAction(b message) {

		for (int i = 0; i < getSeats().size(); i++) {
			UpCardPlayer player = (UpCardPlayer) getSeats().get(i);

			// Each turn action inserts a newly created card at index 0 for every other seat that
			// is ready and already holds cards, unless the table is in phase 5.
			if (!player.isCurrentSeat() && player.isReadyToPlay() && player.getModel().size() > 0 && getPhase2() != 5) {

				player.getModel().insert(CardPile.createCards(1).getCardAt(0), 0);

				player.getModel().getView().animate(false);
			}
		}

		super.handleTurnAction(message);
	}

	@Override
	protected void handlePhase(byte phase, b message) {
		super.handlePhase(phase, message);

		if (phase == 5) {

			startUpCardPhase(message);
		}
	}

	@Override
	public void handleServerMessage(String cmd, b message) {

		// After dealing, the same message still goes to the superclass.
		if ("dc".equalsIgnoreCase(cmd)) {
			
			dealCards(message);
		}

		super.handleServerMessage(cmd, message);
	}

	@Override
	public void onPlayingPhase(b message) {
		// Up cards are handled before the deal. Because "uc" is set, dealCards then skips
		// onTurnChanged.
		if (message.b("uc")) {
			
			showUpCards(message);
		}
		
		if (message.b("dc")) {
			
			dealCards(message);
		}

		super.onPlayingPhase(message);
	}

	public void dealCards(b message) {

		byte[] userList = message.l("pl");
		byte[] cardCodes = message.l("dc");

		// cardCodes is read at the same index as userList, so it must be at least as long. An id
		// with no seat still uses up its card index and its delay slot: the third entry waits 0.8
		// s either way.
		if (userList != null){
			
			for (int i = 0; i < userList.length; i++) {
				
				UpCardPlayer player = (UpCardPlayer) findCellById(userList[i]);

				if (player != null) {
					
					Card card = Card.fromCode(cardCodes[i]);

					player.getModel().append(card);
					
					//Animate
					((UpCardLayout) getBoardView()).animateCardDeal(card, player, i * 0.4f);
				}
			}
		}
		
		// The turn advances only when the message carries no up-card reveal.
		if(!message.b("uc")){
			
			onTurnChanged(message);
		}

	}

	public void showUpCards(b message) {
		byte[] userList = message.l("pl");
		byte[] cardCodes = message.l("uc");

		if (userList != null) {
			for (int i = 0; i < userList.length; i++) {
				UpCardPlayer player = (UpCardPlayer) findCellById(userList[i]);

				if (player != null) {

					//Check is current
					if (!player.isCurrentSeat()) {
						//Remove current card
						CardPile model = player.getModel();
						// For other seats the last card is swapped for the revealed code. It is
						// shown face down, then flipped up over 0.4 s.
						model.removeAt(model.size() - 1);

						//Add into last
						Card card = Card.fromCode(cardCodes[i]);
						model.append(card);
						//Unflip
						card.getView().setFaceUp(false);
						model.getView().animate(false);
						card.getView().flip(true, 0.4f);
					} else {
						
						// With a two-card hand, a revealed card at index 0 gives index 1 and one
						// at index 1 gives 0. So placeCard receives the other card and moves it to
						// the front.
						int index = 1 - player.getModel().indexOf(Card.fromCode(cardCodes[i]));
						player.placeCard(player.getModel().getCardAt(index), true);

					}
				}
			}
		}

	}

	public void startUpCardPhase(b message) {
		// Only a seat that canActOnTarget allows gets state CODE_TWO and a selectable card row,
		// which lets it pick its card.
		setPhase((byte) 5);

		if (canActOnTarget()) {

			getCurrentPlayer().setState(GameCodes.CODE_TWO);

			((UpCardPlayer) getCurrentPlayer()).getModel().getView().setSelectable(true);
		}
	}
}
