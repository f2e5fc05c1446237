package com.lanmera.table.base;

import com.lanmera.core.action.ActionFactory;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.core.game.cardgame.variant.table.BaseTableScreen;
import com.lanmera.core.ui.actor.card.CardView;

public class TableScreen extends BaseTableScreen {

	@Override
	public BaseBoard createController() {
		return new TableLayer();
	}

    @Override
    protected void onPieceAdded(CardActor user, CardView card) {
        super.onPieceAdded(user, card);
        // Cards added to other seats fade out over one second; only the current seat's cards stay
        // visible.
        if (!user.isCurrentSeat()) {
            card.addAction(ActionFactory.fadeOut(1.0F));
        }
    }

	@Override
	protected void onPieceReset(CardActor user) {
		// Other seats' cards are cleared before the base reset runs, so it sees an empty hand.
		if (!user.isCurrentSeat()) {
			user.getModel().clearCards();
		}
		super.onPieceReset(user);
	}
}
