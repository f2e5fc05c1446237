/*
 * Builds a card-table stage: addSeatPanel keeps the seat panel as actionBar, and onCreateLayers
 * puts an ArrangeGroup over the TableScene's shared table pile on the overlay layer. The game
 * controller must therefore be a TableScene.
 */
package com.lanmera.game.actor;

import com.lanmera.game.table.card.CardPile;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.friend.ui.ActionBar;
import com.lanmera.ui.GameStage;
import com.lanmera.table.card.ArrangeGroup;

public abstract class ShadowActor extends GameStage {
	public static float baseScale = 0.f;
	public static float defaultScale = 0.8f;
	public static float playerCardScale = 0.8f;
	public float otherCardScale;
	public float tableCardScale;
	/**
	 * Kích cở của bài trong box bài của ng chơi chủ
	 */
	public float scale;
	public ArrangeGroup ownCards;
	public ActionBar actionBar;

	/** The table model this stage shows. */
	public BaseBoard getTable() {
		return getGameController();
	}

	@Override
	protected void addSeatPanel() {
		super.addSeatPanel();
		actionBar = seatPanel;
	}

	@Override
	public void onCreateLayers() {
		super.onCreateLayers();
		// A zero scale counts as unset and falls back to playerCardScale (0.8 by default). A scale
		// set before this runs is kept.
		if(scale==0) {
			scale = playerCardScale;
		}
		ownCards = new ArrangeGroup(((TableScene)getGameController()).getTablePile());
		ownCards.setCardScale(scale);
		ownCards.setAlign((byte)1);
		ownCards.setLayoutMode((byte)1);
		ownCards.setOrder((byte)1);
		overlayLayer.addActor(ownCards);
	}
	
	protected void addTableLayer(final CardPile model2) {
	}
	
}
