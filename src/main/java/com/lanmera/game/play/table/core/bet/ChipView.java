/*
 * Draws one seat at the betting table: it adds a chip image that flies from the seat's name badge
 * to the table's chip icon when a bet goes into the pot. The hand is laid out by buildHeader: the
 * local seat gets a large, centred, selectable hand, and a tapped card becomes event 517; other
 * seats get a small arc at scale 0.7. createWinEffect moves the hand beside the badge with an
 * animation.
 */
package com.lanmera.game.play.table.core.bet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.core.SeatView;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.core.ui.widget.card.Card;

public class ChipView extends SeatView {
	/**
	 * Created once and reused each time buildHeader runs again.
	 */
	private EventHandler chipListener;
	protected Image chipImage;
	protected float chipX;
	protected float chipY;
	
	public ChipView(GamePlayer paramPlayer) {
		super(paramPlayer);
	}
	
	@Override
	protected void buildOverlay() {
		super.buildOverlay();
		buildHeader();
		buildChipItems();
	}

	@Override
	protected void buildChipItems() {
		chipImage = resources.createImage("ingame_baucua_xeng_ico");
		// The chip's starting point is centred on nameBadge and is worked out only here, not in
		// relayoutChips.
		chipX = nameBadge.getX() + (nameBadge.getWidth() - chipImage.getWidth()) / 2.0F;
		chipY = nameBadge.getY() + (nameBadge.getHeight() - chipImage.getHeight()) / 2.0F;
		chipImage.setVisible(false);
		addActor(chipImage);
	}

	@Override
	public void relayoutChips() {
		super.relayoutChips();
		// Resets the shown value to 0 and rebuilds the hand layout for this seat.
		setLastValue(0);
		buildHeader();
	}

	@Override
	public void showResult() {
		showHand();
	}
	
	public void animateChipToPot() {
		chipImage.setVisible(true);
		Vector2 vector = stageToLocalCoordinates(new Vector2(((BetView) getLayout()).getChipIcon().getX(), ((BetView) getLayout()).getChipIcon().getY()));
		// The chip jumps to its start point, takes 0.5 s to move to the chip icon's point in this
		// view's coordinates, then hides; each call restarts from the badge.
		chipImage.addAction(Actions.sequence(Actions.moveTo(chipX, chipY), Actions.moveTo(vector.x, vector.y, 0.5F), Actions.visible(false)));
	}
	
	@Override
	protected void buildHeader() {
		super.buildHeader();
		// The local seat gets a full-size, selectable hand centred on screen. Other seats get a
		// compact fan beside the nameBadge.
		if (getPlayer().isCurrentSeat()) {
			createRankOne();
		} else {
			createLoseEffect();
		}
	}
	
	public void createLoseEffect() {
		getChipGroup().setCardScale(0.7F);
		getChipGroup().setArcMode(true);

		getChipGroup().setPosition(0.0F, 0.0F);
		getChipGroup().setArc(0.0F, 20.0F, nameBadge.getWidth(), 0.0F, ScreenScale.scaleY * 30.0F);
	}

	private void createRankOne() {
		getChipGroup().setCardScale(1.0F);
		getChipGroup().setAlign((byte) 1);
		getChipGroup().setLayoutMode((byte) 1);

		getChipGroup().setSpacing(ScreenScale.cardWidth);
		// The hand centres on the middle of the layout, one card width apart, and is unfrozen so
		// taps register; BetSeat.showDealt freezes it again.
		getChipGroup().setAbsolutePosition((int) (getLayout().getWidth() / 2.0F), (int) (getLayout().getHeight() / 2.0F));

		getChipGroup().setArcMode(false);
		getChipGroup().setFrozen(false);

		getChipGroup().setSelectable(true);
		if (chipListener == null) {
			chipListener = new EventHandler() {

				@Override
				public void handle(SimpleEvent paramSignal) {

				}

				// A tapped card (code 1000) is forwarded as a raise event (517)
				@Override
				public void handle(MappedEvent paramEvent) {
					// The "c" value of the new event must be the card object that BetSeat.onRaise
					// casts it to.
					if (paramEvent.getCode() == 1000) {
						Card card = (Card) paramEvent.getValue("c");
						MappedEvent raiseEvent = new MappedEvent(517);
						raiseEvent.putValue("c", card.getData());
						getController().dispatch(raiseEvent);
					}
				}

			};
		}
		getChipGroup().setClickListener(chipListener);
	}

	public void createWinEffect() {
		getChipGroup().setAlign((byte) 0);
		getChipGroup().setLayoutMode((byte) 1);
		getChipGroup().setOrder((byte) 1);

		getChipGroup().setCardScale(0.8F);
		getChipGroup().setCardScale(0.8F);
		getChipGroup().animate(true);

		// The hand's target is 5 scaled units right of the badge, with its vertical centre at the
		// badge's top edge; it moves there in 0.8 s.
		int i = (int) (nameBadge.getX() + nameBadge.getWidth() + 5.0F * ScreenScale.scaleY);
		int j = (int) (nameBadge.getY() + nameBadge.getHeight() - getChipGroup().getItemHeight() / 2.0F);
		getChipGroup().addAction(Actions.moveTo(i, j, 0.8F));
	}
}
