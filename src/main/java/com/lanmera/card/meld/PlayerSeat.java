/*
 * Seat view for the meld card game: on top of the base seat it lays out a discard group, three
 * meld groups and, for other seats, a second hand group, each an ArrangeGroup bound to a pile of
 * the seat's MeldTable. Placement depends on getSeatInfo().position (1, 3, 5 or 7) and on whether
 * this is the current seat; buildOverlay creates the groups and relayoutChips recomputes all
 * positions. The avatar icon and knock image are built the first time they are shown.
 */
package com.lanmera.card.meld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.core.SeatView;
import com.lanmera.ui.GameStage;
import com.lanmera.app.ui.widget.anim.AnimatedActor;
import com.lanmera.table.card.ArrangeGroup;

public class PlayerSeat extends SeatView {

	/**
	 * Both constants read ScreenScale once, when the class is first initialized; cardStep is 0.6
	 * of SPACING_V to match the 0.6 card scale of the discard and meld groups.
	 */
	private static final float cardGap = 5 * ScreenScale.scaleX;
	private static final float cardStep = ArrangeGroup.SPACING_V * 0.6f;

	// Group showing the player's hand next to the hand group
	private ArrangeGroup extraCard;
	private ArrangeGroup meldOne;
	private ArrangeGroup meldTwo;
	private ArrangeGroup meldThree;
	private ArrangeGroup discardGroup;

	private AnimatedActor avatarIcon;
	private Image actionImage;

	@Override
	public GameStage getLayout() {
		return getActionMenu();
	}

	public void setAvatarIconVisible(boolean b) {
		if (b || avatarIcon != null) {
			if (avatarIcon == null) {
				createAvatarIcon();
			}
			avatarIcon.setVisible(b);
		}
	}

	private void createAvatarIcon() {
		avatarIcon = new AnimatedActor(0.25f,
				resources.splitRegions("mom_avatar_ico", 1, 2));
		nameBadge.addActor(avatarIcon);
	}

	@Override
	public void resetSeat() {
		super.resetSeat();
		setAvatarIconVisible(false);
	}

	public PlayerSeat(GamePlayer model) {
		super(model);
	}

	public MeldTable getMeldPlayer() {
		return (MeldTable) getPlayer();
	}

	public ActionMenu getActionMenu() {
		return (ActionMenu) super.getLayout();
	}

	@Override
	protected void buildOverlay() {
		super.buildOverlay();

		// The discard group must exist before the melds: for positions 7 and 3 meldOne is inserted
		// before it, and the meld layout reads and may shift its position.
		createDiscardGroup();
		createMeldGroups();
		
		createExtraCard();
	}
	
	public void createExtraCard() {
		// Only seats other than the current one get this group, so extraCard stays null for the
		// current seat.
		if (!getCardPlayer().isCurrentSeat()) {
			extraCard = new ArrangeGroup(getMeldPlayer().selectedCards);
			getHandGroup().copyTo(extraCard);
			addActorAfter(getHandGroup(), extraCard);
		}
	}

	private void createDiscardGroup() {
		discardGroup = new ArrangeGroup(getMeldPlayer().getDiscardPile());
		discardGroup.setCardScale(0.6f);
		addActorBefore(getHandGroup(), discardGroup);

		layoutDiscardGroup();
	}

	private void layoutDiscardGroup() {
		float hx = 0, hy = 0;
		if (getMeldPlayer().isCurrentSeat()) {
			discardGroup.setAlign((byte) 1);
			// For the current seat the own seat's x is mirrored about the screen center: centerX
			// 400, own x 100 and cardWidth 60 give 400 + 400 - 100 - 30 = 670.
			hx = ScreenScale.centerX
					+ ScreenScale.centerX
					- getActionMenu().getLoader().getOwnSeatPosition().x
					- ScreenScale.cardWidth / 2;
			hy = ScreenScale.centerY - ScreenScale.smallCardHeight * 0.6f + 8
					* ScreenScale.scaleY;
		} else if (getSeatInfo().position == 5) {
			discardGroup.setAlign((byte) 1);
			discardGroup.setOrder((byte) 1);
			hx = ScreenScale.centerX;
			hy = getY() - ScreenScale.smallCardHeight * 0.6f / 2 + 17
					* ScreenScale.scaleY;
		} else if (getSeatInfo().position == 7) {
			discardGroup.setAlign((byte) 0);
			// Leaves room right of the seat for its card, the three meld columns spaced by
			// cardStep and one scaled small card, with gaps between; position 3 mirrors this to
			// the left.
			hx = getX() + ScreenScale.cardWidth + cardGap + cardStep * 2
					+ ScreenScale.smallCardWidth * 0.6f + cardGap * 2;
			hy = ScreenScale.centerY + ScreenScale.scaleY * 3;
		} else if (getSeatInfo().position == 1) {
			discardGroup.setAlign((byte) 1);
			hx = ScreenScale.centerX;
			hy = ScreenScale.centerY - ScreenScale.smallCardHeight * 0.6f + ScreenScale.scaleY * 3;
		} else if (getSeatInfo().position == 3) {
			discardGroup.setAlign((byte) 2);
			hx = getX() - cardGap - cardStep * 2 - ScreenScale.smallCardWidth
					* 0.6f - cardGap * 2;
			hy = ScreenScale.centerY + ScreenScale.scaleY * 3;
		}
		// A seat matching none of the branches leaves the group at (0, 0).
		discardGroup.setAbsolutePosition(hx, hy);
	}

	private void createMeldGroups() {

		meldOne = new ArrangeGroup(getMeldPlayer().melds.get(0));
		meldTwo = new ArrangeGroup(getMeldPlayer().melds.get(1));
		meldThree = new ArrangeGroup(getMeldPlayer().melds.get(2));
		meldOne.setCardScale(0.6f);
		meldTwo.setCardScale(0.6f);
		meldThree.setCardScale(0.6f);

		if (getSeatInfo().position != 7 && getSeatInfo().position != 3) {
			addActorBefore(getHandGroup(), meldOne);
		} else {
			addActorBefore(getDiscardGroup(), meldOne);
		}

		addActorAfter(meldOne, meldTwo);
		addActorAfter(meldTwo, meldThree);

		layoutMeldGroups();
	}

	private void layoutMeldGroups() {

		float hx1, hy1, hx2, hy2, hx3, hy3;
		// gap is half a small card height at 0.6 scale, the step between stacked melds.
		float gap = ScreenScale.smallCardHeight / 2 * 0.6f;
		hx1 = hx2 = hx3 = 0;
		hy1 = hy2 = hy3 = 0;
		if (getSeatInfo().position == 5) {

			// The three melds share one x and step down by gap: hy1 200 with gap 30 gives 200, 170
			// and 140.
			hx2 = hx3 = hx1 = getX() + ScreenScale.cardWidth + cardGap;
			hy1 = getY() + ScreenScale.cardHeight / 2;
			hy2 = hy1 - gap;
			hy3 = hy2 - gap;

		} else if (getSeatInfo().position == 7) {

			hx1 = getX()
					+ ScreenScale.cardWidth
					+ cardGap
					+ ScreenScale.smallCardWidth
					* 0.6f
					/ 2;
			hy1 = hy2 = hy3 = getY();

			hx2 = hx1 + cardStep;
			hx3 = hx2 + cardStep;

			// Move the discard group away if it overlaps the melds
			float space = (ScreenScale.centerX - ScreenScale.smallCardHeight * 0.6f / 2)
					- (discardGroup.getAbsoluteX() + cardStep * 3 + ScreenScale.smallCardWidth * 0.6f);
			// If the room between the discard group's far end and the center column is under
			// cardGap, the discard group moves left by the shortfall: space 2 with cardGap 5 moves
			// it 3.
			if (space < cardGap) {
				float move = cardGap - space;
				discardGroup.setX(discardGroup.getX() - move);
			}


		} else if (getSeatInfo().position == 1) {
			if (getCardPlayer().isCurrentSeat()) {
				hx2 = hx3 = hx1 = getX() + ScreenScale.cardWidth + cardGap;
			} else {
				hx2 = hx3 = hx1 = getActionMenu().getLoader().getOwnSeatPosition().x
						+ ScreenScale.cardWidth + cardGap;
			}
			// Melds start below the discard group, and each next one moves down by gap less 5 *
			// scaleX, so they overlap slightly.
			hy1 = discardGroup.getAbsoluteY() - gap + 5 * ScreenScale.scaleX;
			hy2 = 5 * ScreenScale.scaleX + (hy1 - gap);
			hy3 = hy2 - gap + 5 * ScreenScale.scaleX;
		} else if (getSeatInfo().position == 3) {
			hx3 = getX() - cardGap - ScreenScale.smallCardWidth * 0.6f / 2;
			hy1 = hy2 = hy3 = getY() + ScreenScale.cardHeight;

			hx2 = hx3 - cardStep;
			hx1 = hx2 - cardStep;

			// Move the discard group away if it overlaps the melds
			float space = (discardGroup.getAbsoluteX() - cardStep * 3 - ScreenScale.smallCardWidth * 0.6f)
					- (ScreenScale.centerX + ScreenScale.smallCardHeight * 0.6f / 2);
			// Mirror of the position 7 check, moving the discard group right instead.
			if (space < cardGap) {
				float move = cardGap - space;
				discardGroup.setX(move + discardGroup.getX());
			}
		}

		// Positions 7 and 3 stack meld cards in mode 0 with gap spacing and align 4 or 3; other
		// positions use mode 1, align 0 and spacing scaled by each group's card scale.
		if (getSeatInfo().position != 7 && getSeatInfo().position != 3) {
			if (getSeatInfo().position == 3) {
				meldOne.setLayoutMode((byte) 0);
				meldOne.setAlign((byte) 1);
				meldOne.setOrder((byte) 1);
				meldTwo.setLayoutMode((byte) 0);
				meldTwo.setAlign((byte) 1);
				meldTwo.setOrder((byte) 1);
				meldThree.setLayoutMode((byte) 0);
				meldThree.setAlign((byte) 1);
				meldThree.setOrder((byte) 1);
				meldOne.setSpacing(gap);
				meldTwo.setSpacing(gap);
				meldThree.setSpacing(gap);
			} else {
				meldOne.setAlign((byte) 0);
				meldOne.setLayoutMode((byte) 1);
				meldOne.setOrder((byte) 1);
				meldTwo.setAlign((byte) 0);
				meldTwo.setLayoutMode((byte) 1);
				meldTwo.setOrder((byte) 1);
				meldThree.setAlign((byte) 0);
				meldThree.setLayoutMode((byte) 1);
				meldThree.setOrder((byte) 1);
				meldOne.setSpacing(ArrangeGroup.SPACING_V * meldOne.getCardScale());
				meldTwo.setSpacing(ArrangeGroup.SPACING_V * meldTwo.getCardScale());
				meldThree.setSpacing(ArrangeGroup.SPACING_V * meldThree.getCardScale());
			}
		} else {
			meldOne.setLayoutMode((byte) 0);
			meldOne.setOrder((byte) 1);
			meldTwo.setLayoutMode((byte) 0);
			meldTwo.setOrder((byte) 1);
			meldThree.setLayoutMode((byte) 0);
			meldThree.setOrder((byte) 1);
			meldOne.setSpacing(gap);
			meldTwo.setSpacing(gap);
			meldThree.setSpacing(gap);
			if (getSeatInfo().position == 7) {
				meldOne.setAlign((byte) 4);
				meldTwo.setAlign((byte) 4);
				meldThree.setAlign((byte) 4);
			} else {
				meldOne.setAlign((byte) 3);
				meldTwo.setAlign((byte) 3);
				meldThree.setAlign((byte) 3);
			}
		}

		meldOne.setAbsolutePosition(hx1, hy1);
		meldTwo.setAbsolutePosition(hx2, hy2);
		meldThree.setAbsolutePosition(hx3, hy3);
	}

	public void setKnockVisible(boolean b) {
		if (b || actionImage != null) {
			if (actionImage == null) {
				createKnockImage();
			}
			if (b) {
				float ry = nameBadge.getY() - actionImage.getHeight();
				// The image is shown at full alpha, placed at the badge's y, slid down by its own
				// height over 0.5 s, kept for 3 s, then faded and hidden.
				actionImage.addAction(Actions.sequence(Actions.alpha(1.0f), Actions.show(), Actions.moveTo(actionImage.getX(), nameBadge.getY()), Actions.moveTo(actionImage.getX(), ry, 0.5f), Actions.delay(3.0f), Actions.fadeOut(0.5f), Actions.hide()));
			} else {
				actionImage.setVisible(false);
			}
		}
	}

	private void createKnockImage() {
		actionImage = resources.createImage("ingame_phom_an_chot_ico");
		// Centers the image horizontally over the name badge and rests it on the badge's top edge,
		// rounded to whole pixels.
		actionImage.setPosition((int)(nameBadge.getX() + nameBadge.getWidth() / 2 - actionImage.getWidth() / 2), (int)(nameBadge.getY() + nameBadge.getHeight()));
		addActor(actionImage);
	}

	@Override
	protected void buildHeader() {
		super.buildHeader();

		getHandGroup().setAlign((byte) 1);
		if (getPlayer().isCurrentSeat()) {
			// Own hand spans the free width beside the avatar
			float spaceWidth = Gdx.graphics.getWidth()
					- (getActionMenu().getLoader().getOwnSeatPosition().x + getWidth() * 1.3f);
			// The own hand is centered in the width left beside the seat and auto-fits to it:
			// screen 1280, own x 20 and width 100 give spaceWidth 1130 and x 110 + 565 = 675.
			float x = getWidth() * 1.1f + spaceWidth / 2;
			getHandGroup().setPosition((int) x, (int) ScreenScale.smallCardHeight / 2);
			getHandGroup().setLayoutMode((byte) 1);
			getHandGroup().setOrder((byte) 1);
			getHandGroup().setAutoFit(true);
			getHandGroup().setFitLength(spaceWidth);
			getHandGroup().setShiftEnabled(true);
		} else {
			getHandGroup().setCardScale(0.6f);
			getHandGroup().setAlign((byte) 1);

			// space is half a scaled small card height minus the height left above the own seat's
			// cards; other hands are placed that far beyond a screen edge, centered on the
			// matching midline.
			float space = ScreenScale.smallCardHeight * 0.6f / 2
					- (ScreenScale.screenHeight - (getActionMenu().getLoader().getOwnSeatPosition().y + ScreenScale.cardHeight + ScreenScale.uniformScale * 2));

			float sw = Gdx.graphics.getWidth();
			float sh = Gdx.graphics.getHeight();
			if (getSeatInfo().position == 1) {

				getHandGroup().setLayoutMode((byte) 1);
				getHandGroup().setOrder((byte) 1);
				getHandGroup().setOffset(0);

				getHandGroup().setAbsolutePosition(sw / 2, -space);
			} else if (getSeatInfo().position == 7) {

				getHandGroup().setLayoutMode((byte) 0);
				getHandGroup().setOrder((byte) 1);
				getHandGroup().setOffset(-90);
				getHandGroup().setAbsolutePosition(-space, sh / 2);

			} else if (getSeatInfo().position == 3) {

				getHandGroup().setLayoutMode((byte) 0);
				getHandGroup().setOrder((byte) 2);
				getHandGroup().setOffset(90);
				getHandGroup().setAbsolutePosition(space + sw, sh / 2);


			} else if (getSeatInfo().position == 5) {

				getHandGroup().setLayoutMode((byte) 1);
				getHandGroup().setOrder((byte) 2);
				getHandGroup().setOffset(180);
				getHandGroup().setAbsolutePosition(sw / 2, space + sh);

			}
		}
	}

	@Override
	public void relayoutChips() {
		// refreshDiscardGroup runs before refreshMelds, so the discard group is placed anew before
		// the meld layout may shift it.
		super.relayoutChips();
		refreshDiscardGroup();
		refreshMelds();
		refreshExtraCard();
	}

	@Override
	public void showResult() {
		// Does not call super; the result view is just showHand.
		showHand();
	}

	private void refreshDiscardGroup() {
		layoutDiscardGroup();
		discardGroup.animate(false);
	}

	private void refreshMelds() {
		layoutMeldGroups();
		meldOne.animate(false);
		meldTwo.animate(false);
		meldThree.animate(false);
	}

	private void refreshExtraCard() {
		if (extraCard != null) {
			// Keep card pile order up to date
			getHandGroup().copyTo(extraCard);
			extraCard.animate(false);
		}
	}

	public ArrangeGroup getDiscardGroup() {
		return discardGroup;
	}
}
