/*
 * Table screen that uses a TableLayer as its controller and, for every seat other than the current
 * one, fades out dealt cards and clears the cards once the seat settles.
 */
package com.lanmera.table.base;

import com.lanmera.core.action.ActionFactory;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.core.ui.widget.card.Card;

public class TableScreen extends com.lanmera.ingame.table.TableScreen {

	@Override
	public BaseBoard createController() {
		return new TableLayer();
	}

    @Override
    protected void onCardDealt(CardActor user, Card card) {
        super.onCardDealt(user, card);
        if (!user.isCurrentSeat()) {
            card.addAction(ActionFactory.fadeOut(1.0F));
        }
    }

	@Override
	protected void onSeatSettled(CardActor user) {
		// The clearing runs before super.onSeatSettled, so the base handling already sees an
		// emptied model.
		if (!user.isCurrentSeat()) {
			user.getModel().clearCards();
		}
		super.onSeatSettled(user);
	}
}
