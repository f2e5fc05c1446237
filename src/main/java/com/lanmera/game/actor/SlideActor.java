package com.lanmera.game.actor;

import static com.lanmera.core.action.ActionFactory.moveTo;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.g.e.Transform;
import com.lanmera.table.card.ArrangeGroup;
import com.lanmera.ui.GameStage;
import com.lanmera.ui.table.hud.PlayerSeat;

public abstract class SlideActor extends PlayerSeat {
	private ArrangeGroup valueImage;
	public SlideActor(GamePlayer player) {
		super(player);
	}
	@Override
	protected void buildOverlay() {
		getUserName();
	}
	protected CardActor getCardPlayer() {
		return (CardActor)getPlayer();
	}
	public void getUserName() {
		buildCards();
	}
	private void buildCards() {
		valueImage = new ArrangeGroup(getCardPlayer().getModel());
		addActor(valueImage);
		buildHeader();
	}
	protected void buildHeader() {
		if(getAccount().isCurrentSeat()) {
			// Only the current seat's cards can be picked or dragged, and only in games that allow
			// betting.
			valueImage.setSelectable(getCardPlayer().isBetAllowed());
			valueImage.setDraggable(getCardPlayer().isBetAllowed());
		}
	}
	public ArrangeGroup getChipGroup() {
		return valueImage;
	}
	public ArrangeGroup getHandGroup() {
		return valueImage;
	}
	public ArrangeGroup getHand() {
		return valueImage;
	}
	/** This seat's place on the table. */
	public Transform getSeat() {
		return getSeatInfo();
	}
	public GamePlayer getOwner() {
		return getPlayer();
	}
	public GameStage getTableScreen() {
		return getLayout();
	}
	@Override
	public void relayoutChips() {
		super.relayoutChips();
		prepareForDeal();
	}
	public void prepareForDeal() {
		buildHeader();
		getChipGroup().setOpened(false);
	}
	/**
	 * A round's result: the hand laid out at the seat as at the deal, the own one face up (the others' are opened as
	 * they are revealed).
	 */
	protected void showHand() {
		buildHeader();
		if (getAccount().isCurrentSeat()) {
			getChipGroup().openAll();
		}
		getChipGroup().animate(true);
	}

	public void buildCloseButton() {
	}
	/**
	 * Returns the action without running it. It nudges right by a tenth of the width in 0.1s, then
	 * moves to the own-seat position beside the hand in 0.5s.
	 */
	public Action buildExtras() {
		Transform point = getTableScreen().getLoader().getOwnSeatPosition();
		SequenceAction action = new SequenceAction();
		action.addAction(moveTo(getX() + getWidth()*0.1f,getY(), 0.1f));
		action.addAction(moveTo(point.x, point.y,0.5f));
		return action;
	}
	/**
	 * Mirror of buildExtras, but it nudges left, heads to this seat's point and runs on this actor
	 * at once.
	 */
	protected void buildFlag() {
		Transform point = getTableScreen().getLoader().getSeatPosition(getAccount().getSeatIndex());
		SequenceAction action = new SequenceAction();
		action.addAction(moveTo(getX() -  getWidth()*0.1f, getY(), 0.1f));
		action.addAction(moveTo(point.x, point.y, 0.5f));
		addAction(action);
	}
}
