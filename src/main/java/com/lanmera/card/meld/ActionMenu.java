/*
 * Table stage for the meld card game: it adds the action bar buttons, creates GameTable as its
 * controller and shapes how dealt cards look. Cards dealt to other seats fade out, and those
 * seats' models are emptied once they settle, while ownCards sits at screen center. A lazily built
 * turn icon and a face-down deck card, both driven from GameTable, sit on top of the layers.
 */
package com.lanmera.card.meld;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.table.core.SortableTable;
import com.lanmera.app.ui.widget.anim.AnimatedActor;

import gp.gamedanhbaimega68.gma576.R;

public class ActionMenu extends SortableTable {

	private AnimatedActor turnIcon;
	private com.lanmera.core.ui.widget.card.Card centerCard;

	public ActionMenu() {
		// These deal settings match the 90° offset and 0.5 scale given to ownCards in
		// onCreateLayers and to the deck card.
		dealRotation = 90f;
		dealScale = 0.5f;
	}
	
	public void setTurnIconVisible(boolean b) {
		// The icon is built only when it is asked to show; asking to hide it before it exists does
		// nothing.
		if (b || turnIcon != null) {
			if (turnIcon == null) {
				createTurnIcon();
			}
			turnIcon.setVisible(b);
		}
	}

	private void createTurnIcon() {
		turnIcon = new AnimatedActor(0.1f, resources.splitRegions("phom_u_ico", 1, 10));
		// The cast to int happens before the division, so halving is integer: width 800 and
		// uniformScale 1.5 give (800 - 99) / 2 = 350.
		turnIcon.setPosition((int)(getWidth() - 66 * ScreenScale.uniformScale) / 2, (int)(getHeight() - 66 * ScreenScale.uniformScale) / 2);
		overlayLayer.addActor(turnIcon);
	}

	/**
	 * Hides the turn icon after a resize.
	 */
	@Override
	public void onResize() {
		super.onResize();
		if (turnIcon != null) {
			turnIcon.setVisible(false);
		}
	}
	
	@Override
	protected void addSeatPanel() {
		super.addSeatPanel();
		
		// Each button gets a localized label plus two integers passed as they are to
		// addTextButton, and buttons are added in this call order.
		actionBar.addTextButton(LocaleManager.getString(R.string.U), 3, 
				519);
		actionBar.addTextButton(LocaleManager.getString(R.string.doi_u_tron), 5, 
			520);		
		
		actionBar.addTextButton(LocaleManager.getString(R.string.danh), 5, 
				400);
		actionBar.addTextButton(LocaleManager.getString(R.string.sap_xep), 4, 
			401);		
		
		actionBar.addTextButton(LocaleManager.getString(R.string.boc), 3, 
				516);
		
		actionBar.addTextButton(LocaleManager.getString(R.string.an), 5, 
				511);		
		actionBar.addTextButton(LocaleManager.getString(R.string.ha_phom), 5, 
				512);
		actionBar.addTextButton(LocaleManager.getString(R.string.doi_phom), 3, 
				514);		
		actionBar.addTextButton(LocaleManager.getString(R.string.bo_ha), 3, 
				513);
		
		actionBar.addTextButton(LocaleManager.getString(R.string.gui), 5, 
				515);		
		actionBar.addTextButton(LocaleManager.getString(R.string.doi_gui), 3, 
				518);	
		actionBar.addTextButton(LocaleManager.getString(R.string.bo_gui), 4, 
				517);		
	}

	@Override
	public BaseBoard createController() {
		return new GameTable();
	}

	@Override
	protected void onCardDealt(CardActor seat, com.lanmera.core.ui.widget.card.Card model) {
		super.onCardDealt(seat, model);
		// Only cards dealt to other seats fade out, over one second; the current seat keeps its
		// cards visible.
		if (!seat.isCurrentSeat()) {
			model.addAction(ActionFactory.fadeOut(1f));
		}
	}

	@Override
	protected void onSeatSettled(CardActor seat) {
		// Clearing runs before super, so the base handling already sees the emptied model for
		// other seats.
		if (!seat.isCurrentSeat()) {
			seat.getModel().clearCards();
		}
		super.onSeatSettled(seat);
	}

	@Override
	public void onCreateLayers() {
		super.onCreateLayers();
		
		ownCards.setOffset(90f);
		ownCards.setCardScale(0.5f);
		ownCards.setPosition(ScreenScale.centerX, ScreenScale.centerY);
		ownCards.animate(false);
	}

	/**
	 * Puts a face-down card on the deck.
	 */
	void createDeckCard() {
	    centerCard = new com.lanmera.core.ui.widget.card.Card(new Card());
	    centerCard.setScale(0.5f);
	    centerCard.setRotation(90f);
	    centerCard.setFaceUp(false);
	    // Each call builds a new card and appends its data to ownCards; getDeckCard returns only
	    // the latest one, or null before the first call.
	    ownCards.getItems().append(centerCard.getData());
	    centerCard.setHome(ownCards.getX() - ScreenScale.smallCardWidth / 2,
	    			 ownCards.getY() - ScreenScale.smallCardHeight / 2 + 3 * ScreenScale.scaleY);
	}

	public com.lanmera.core.ui.widget.card.Card getDeckCard() {
		return centerCard;
	}	

	@Override
	protected void addTableLayer(CardPile model) {
		super.addTableLayer(model);
	}
}
