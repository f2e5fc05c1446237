/*
 * A board view that creates CardDealState and adds an "up" button with code 505, which
 * UpCardPlayer.handleAction turns into the up-card request. It animates each dealt card from a
 * point near the top of the table image into the player's row. It flips the local seat's dealt
 * cards face up and enables the action bar once that seat settles.
 */
package com.lanmera.d.e.b.c.a.upcard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.room.cards.table.betting.lieng.LiengTableView;
import com.lanmera.table.card.ArrangeGroup;
import com.lanmera.util2.SoundPlayer;

import gp.gamedanhbaimega68.gma576.R;

public class UpCardLayout extends LiengTableView {

	@Override
	public BaseBoard createController() {
		return new CardDealState();
	}

	@Override
	protected void addSeatPanel() {
		super.addSeatPanel();

		actionBar.addTextButton(LocaleManager.getString3(R.string.up), 7, 505);

	}

	public void animateCardDeal(Card card, UpCardPlayer player, float delayTime) {

		//Compute last start position
		ArrangeGroup cardDisplay = player.getModel().getView();

		//Find out new position
		float newX = Gdx.graphics.getWidth() / 2 - ScreenScale.smallCardWidth / 2f;

		// The start point is the screen's horizontal center minus half a small card, and 40 scaled
		// units below the table image top minus half a card. Subtracting the row's absolute
		// position makes both values relative to the row.
		newX = newX - cardDisplay.getAbsoluteX();

		float newY = tableImage.getY() + tableImage.getHeight() - 40 * ScreenScale.uniformScale - ScreenScale.smallCardHeight / 2f;

		newY = newY - cardDisplay.getAbsoluteY();

		com.lanmera.core.ui.widget.card.Card cardView = card.getView();
		cardView.setPosition(newX, newY);
		cardView.setRotation(0);
		cardView.setScale(scale);
		cardView.setFaceUp(false);

		//Add flip effect
		cardView.setBeforeAction(new Action() {

			@Override
			public boolean act(float delta) {
				// Each act returns true, so the action finishes on its first call. The click sound
				// plays once before the move.
				SoundPlayer.play("sound/audio_btn_click.mp3");
				return true;
			}
		});
		// After the move the card flips face up over 0.4 s.
		cardView.setAfterAction(new Action() {

			@Override
			public boolean act(float delta) {
				cardView.flip(true, 0.4f);
				return true;
			}
		});

		// delayTime is the staggered delay from dealCards, so cards arrive in list order.
		cardDisplay.animateItems(true, delayTime, 0);
	}

	@Override
	protected void onCardDealt(CardActor cell, com.lanmera.core.ui.widget.card.Card cardView) {
		
		if (cell.isCurrentSeat()) {
			
			// Only the local seat's cards are turned face up as they land.
			cardView.flip(true, 0.2f);
		}
	}

	@Override
	protected void onSeatSettled(CardActor cell) {
		if (cell.isCurrentSeat()) {
			actionBar.enableButtons();
		}
	}

}
