package com.lanmera.game.actor;

import com.lanmera.core.GameConfig;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.ui.table.hud.PlayerSeat;

public abstract class CardActor extends GamePlayer {

	@Override
	public PlayerSeat getView() {
		return getDisplay();
	}
	/**
	 * Quân bài
	 */
	private CardPile cardModel = new CardPile();
	public CardActor(BaseBoard game) {
		super(game);
	}
	public boolean isBetAllowed() {
		return com.lanmera.util2.GameConfig.enabledFlags[GameConfig.getInstance().getGameIndex()];
	}
	public CardPile getCards() {
		return cardModel;
	}
	public CardPile getHand() {
		return cardModel;
	}
	public BaseBoard getBoard() {
		return getGame();
	}
	/** The seat's step in its turn (its state). */
	public byte getPhase() {
		return getState();
	}
	public void setPhase(byte phase) {
		setState(phase);
	}
	/** The seat is the own player's (the phom seat's moves show the own cards, the others' only their backs). */
	public boolean isMyTurn() {
		return isCurrentSeat();
	}
	public void showWarning(String text) {
		showStatus(text);
	}
	public CardPile getModel() {
		return cardModel;
	}
	/**
	 * Replacing always closes the view. Callers open it afterwards if the cards should show.
	 */
	public void applyChipsMessage(CardPile cards) {
		cardModel.replaceWith(cards);
		cardModel.getView().setOpened(false);
	}
	/**
	 * Mở bài
	 */
	public void showValue() {
		// Table cards join the hand only when betAllowed is set for the current game index.
		if(isBetAllowed()) {
			getModel().addAll(((TableScene) getGame()).getPlayedPile());
		}
	}
	public SlideActor getDisplay() {
		return (SlideActor)super.getView();
	}
	@Override
	public void resetTurnState() {
		super.resetTurnState();
		getModel().clearCards();
	}
}
