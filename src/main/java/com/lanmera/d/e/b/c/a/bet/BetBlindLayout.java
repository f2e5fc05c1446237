/*
 * A seat view for the betting table. It stacks dealer, small-blind and big-blind badge images at
 * one top-right anchor and shows at most one of them, picked from the owning BetPlayer's bet byte.
 * For seat positions 7 and 3 it moves the name label and chip image outside the view, and at
 * position 3 it mirrors the chip bounce animation. It also scales and places the header card
 * group. The icons are created in buildChipItems, so setBlindVisible can only run after that;
 * buildLayout and BetPlayer.setBet both reach it through updateBlindIcon or createDrawEffect.
 */
package com.lanmera.d.e.b.c.a.bet;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.play.table.core.bet.ChipView;

public class BetBlindLayout extends ChipView {

	private Image bigBlindIcon;
	private Image smallBlindIcon;
	private Image dealerIcon;

	public BetBlindLayout(GamePlayer cell) {
		super(cell);
	}

	@Override
	protected void buildChipItems() {
		dealerIcon = resources.createImage("poker_dealer_icon");
		addActor(dealerIcon);
		smallBlindIcon = resources.createImage("poker_smallblind_icon");
		addActor(smallBlindIcon);
		bigBlindIcon = resources.createImage("poker_bigblind_icon");
		addActor(bigBlindIcon);

		// The three icons share one anchor: the right edge is flush with the view and the top is
		// level with the top of nameBadge. They overlap exactly, so visibility alone decides which
		// badge is seen, and nameBadge must already be laid out here.
		dealerIcon.setPosition(getWidth() - dealerIcon.getWidth(), nameBadge.getY() + nameBadge.getHeight() - dealerIcon.getHeight());
		smallBlindIcon.setPosition(getWidth() - smallBlindIcon.getWidth(), nameBadge.getY() + nameBadge.getHeight() - smallBlindIcon.getHeight());
		bigBlindIcon.setPosition(getWidth() - bigBlindIcon.getWidth(), nameBadge.getY() + nameBadge.getHeight() - bigBlindIcon.getHeight());

		// -1 falls through to the last branch, so all badges start hidden until a blind state is
		// applied.
		setBlindVisible(-1);
		super.buildChipItems();
	}

	@Override
	public void buildLayout() {
		super.buildLayout();

		updateBlindIcon();
	}

	/**
	 * 0 shows the dealer badge, 1 the small blind and 2 the big blind. Any other value, including
	 * the -1 that BetPlayer.resetTurnState stores, hides all three.
	 */
	private void setBlindVisible(int blindState) {
		if (blindState == 0) {
			dealerIcon.setVisible(true);
			smallBlindIcon.setVisible(false);
			bigBlindIcon.setVisible(false);

		} else if (blindState == 1) {
			dealerIcon.setVisible(false);
			smallBlindIcon.setVisible(true);
			bigBlindIcon.setVisible(false);
		} else if (blindState == 2) {
			dealerIcon.setVisible(false);
			smallBlindIcon.setVisible(false);
			bigBlindIcon.setVisible(true);
		} else {
			dealerIcon.setVisible(false);
			smallBlindIcon.setVisible(false);
			bigBlindIcon.setVisible(false);
		}

	}

	/**
	 * This has the same effect as updateBlindIcon and is what BetPlayer.setBet calls. The cast
	 * throws if the owning player is not a BetPlayer.
	 */
	public void createDrawEffect() {
		setBlindVisible(((BetPlayer) getPlayer()).getBet());
	}

	public void updateBlindIcon() {

		setBlindVisible(((BetPlayer) getPlayer()).getBet());
	}

	@Override
	protected void layoutChipAndDelta() {

		// Seat 7 puts the label just past the view's right edge with a 5-unit gap, inset 5 units
		// from the top. The chip sits 5 units to the right of the label, centered on it
		// vertically.
		if (getSeatInfo().position == 7) {
			nameLabel.setPosition(getWidth() + 5 * ScreenScale.uniformScale, getHeight() - nameLabel.getHeight() - 5 * ScreenScale.uniformScale);

			chipX = nameLabel.getX() + nameLabel.getWidth() + 5 * ScreenScale.uniformScale;
			chipImage.setPosition(chipX, nameLabel.getY() + (nameLabel.getHeight() - chipImage.getHeight()) / 2f);

		} else if (getSeatInfo().position == 3) {
			// Seat 3 mirrors seat 7 on the left: the label ends 5 units before the view's left
			// edge and the chip sits a further 5 units left of the label. The top inset is 3 units
			// here.
			nameLabel.setPosition(-nameLabel.getWidth() - 5 * ScreenScale.uniformScale, getHeight() - nameLabel.getHeight() - 3 * ScreenScale.uniformScale);

			chipX = nameLabel.getX() - 5 * ScreenScale.uniformScale - chipImage.getWidth();
			chipImage.setPosition(chipX, nameLabel.getY() + (nameLabel.getHeight() - chipImage.getHeight()) / 2f);
		} else {

			super.layoutChipAndDelta();
		}
	}

	@Override
	protected void animateDelta(boolean win) {
		if (getSeatInfo().position == 3) {
			// The resting x is recomputed with a 3-unit gap and the chip's preferred width,
			// truncated to an int. This is not the same expression that layoutChipAndDelta uses
			// for chipX.
			float pvX = (int) (nameLabel.getX() - 3 * ScreenScale.uniformScale - chipImage.getPrefWidth());
			// A win jumps the chip 50 px left and a loss 50 px right, then it slides back to pvX
			// over 0.2 s. With pvX 100, a win goes to 50 and back to 100. move1 takes
			// ActionFactory's default duration.
			float toX = win ? pvX - 50 : pvX + 50;

			MoveToAction move1 = ActionFactory.moveTo(toX, chipImage.getY());
			MoveToAction move2 = ActionFactory.moveTo(pvX, chipImage.getY(), 0.2f);

			chipImage.addAction(ActionFactory.sequence(move1, move2));
		} else {
			super.animateDelta(win);
		}
	}

	@Override
	protected void buildHeader() {
		// The vertical offset is 0.6 × half the small card height, which is half the height of a
		// header card at this scale.
		getChipGroup().setCardScale(0.6f);

		if (getSeatInfo().position == 3) {

			// Seat 3 anchors the group at x 0 with align mode 2. Every other seat starts it one
			// card width in.
			getChipGroup().setAlign((byte) 2);
			getChipGroup().setPosition(0, 0.6f * (ScreenScale.smallCardHeight / 2f));
		} else {
			getChipGroup().setPosition(ScreenScale.cardWidth, 0.6f * (ScreenScale.smallCardHeight / 2f));
		}
	}

}
