package com.lanmera.game.play.table.core.bet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.game.config.Dimens;
import com.lanmera.game.model.Player;
import com.lanmera.game.table.core.SeatView;
import com.lanmera.game.ui.event.GameEvent;
import com.lanmera.game.ui.event.Signal;
import com.lanmera.game.ui.event.UiEventListener;
import com.lanmera.game.ui.widget.card.Card;

public class ChipView extends SeatView {
	private UiEventListener chipListener;
	protected Image chipImage;
	protected float chipX;
	protected float chipY;
	
	public ChipView(Player paramPlayer) {
		super(paramPlayer);
	}
	
	@Override
	protected void build() {
		super.build();
		buildHeader();
		buildExtras();
	}

	private void buildExtras() {
		chipImage = resources.createImage("ingame_baucua_xeng_ico");
		// The chip's start point is the avatar centre, fixed when the view is built.
		chipX = avatar.getX() + (avatar.getWidth() - chipImage.getWidth()) / 2.0F;
		chipY = avatar.getY() + (avatar.getHeight() - chipImage.getHeight()) / 2.0F;
		chipImage.setVisible(false);
		addActor(chipImage);
	}

	@Override
	public void layoutSeat() {
		super.layoutSeat();
		buildLevel(0);
		updateLayout();
	}
	
	public void animateChipToPot() {
		chipImage.setVisible(true);
		// The pot icon's coordinates are converted into this view's space so the chip can fly to
		// it.
		Vector2 vector = stageToLocalCoordinates(new Vector2(((BetView) getScreen()).getChipIcon().getX(), ((BetView) getScreen()).getChipIcon().getY()));
		// Each call snaps the chip back to the avatar, moves it for 0.5 s, then hides it, so
		// repeated bets replay from the start.
		chipImage.addAction(Actions.sequence(Actions.moveTo(chipX, chipY), Actions.moveTo(vector.x, vector.y, 0.5F), Actions.visible(false)));
	}
	
	@Override
	protected void updateLayout() {
		super.updateLayout();
		// The local seat gets a full-size, selectable hand centred on screen. Other seats get a
		// compact fan beside the avatar.
		if (getSeatPlayer().isCurrentSeat()) {
			createRankOne();
		} else {
			createLoseEffect();
		}
	}
	
	protected void createLoseEffect() {
		getCardsView().setCardScale(0.7F);
		getCardsView().setCompact(true);

		getCardsView().setPosition(0.0F, 0.0F);
		getCardsView().setArc(0.0F, 20.0F, avatar.getWidth(), 0.0F, Dimens.scaleY * 30.0F);
	}

	private void createRankOne() {
		getCardsView().setCardScale(1.0F);
		getCardsView().setAlignX((byte) 1);
		getCardsView().setAlignY((byte) 1);

		getCardsView().setCardWidth(Dimens.cardWidth);
		getCardsView().setCenter((int) (getScreen().getWidth() / 2.0F), (int) (getScreen().getHeight() / 2.0F));

		getCardsView().setCompact(false);
		getCardsView().setCovered(false);

		getCardsView().setSelectable(true);
		// The listener is created once and reused, so repeated layouts do not build a new one each
		// time.
		if (chipListener == null) {
			chipListener = new UiEventListener() {

				@Override
				public void onSignal(Signal paramSignal) {

				}

				// A tapped card (code 1000) is forwarded as a raise event (517)
				@Override
				public void onEvent(GameEvent paramEvent) {
					if (paramEvent.getCode() == 1000) {
						Card card = (Card) paramEvent.getValue("c");
						GameEvent raiseEvent = new GameEvent(517);
						raiseEvent.putValue("c", card.getData());
						getController().dispatch(raiseEvent);
					}
				}

			};
		}
		getCardsView().setListener(chipListener);
	}

	public void createWinEffect() {
		getCardsView().setAlignX((byte) 0);
		getCardsView().setAlignY((byte) 1);
		getCardsView().setDirection((byte) 1);

		getCardsView().setCardScale(0.8F);
		getCardsView().setFanScale(0.8F);
		getCardsView().animate(true);

		int i = (int) (avatar.getX() + avatar.getWidth() + 5.0F * Dimens.scaleY);
		// The cards slide over 0.8 s to 5 × scaleY right of the avatar, centred on the info
		// panel's top edge.
		int j = (int) (infoPanel.getY() + infoPanel.getHeight() - getCardsView().getCardHeight() / 2.0F);
		getCardsView().addAction(Actions.moveTo(i, j, 0.8F));
	}
}
