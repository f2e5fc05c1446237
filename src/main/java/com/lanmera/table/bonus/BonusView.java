/*
 * Seat view for the bonus variant with two overlays added lazily to the name badge: an animated
 * avatar icon and a badge image that pops in by scaling. Each setter builds its actor only on the
 * first request to show it, so hiding before that does nothing, and resetSeat hides both.
 * buildHeader and buildCloseButton also move the chip group for some seat positions.
 */
package com.lanmera.table.bonus;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.table.play.PlayView;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.app.ui.widget.anim.AnimatedActor;

public class BonusView extends PlayView {

	public BonusView(GamePlayer data) {
		super(data);
	}

    private AnimatedActor avatarIcon3;
    public void setAvatarVisible3(boolean visible) {
        // No actor is created when asked to hide one that does not exist yet.
        if (visible || avatarIcon3 != null) {
            if (avatarIcon3 == null) buildLevel();
            avatarIcon3.setVisible(visible);
        }
    }

    private void buildLevel() {
        // Each frame of the animation lasts 0.25 s.
        avatarIcon3 = new AnimatedActor(0.25f, Game.getInstance().getAssets().splitRegions("treo_avatar_ico", 1, 2));
        nameBadge.addActor(avatarIcon3);
    }

    @Override
    public void resetSeat() {
        super.resetSeat();
        setAvatarVisible3(false);
        setBadgeVisible(false);
    }

    private Image scoreBadge;
	public void setBadgeVisible(boolean visible) {
		if (visible || scoreBadge != null) {
			if (scoreBadge == null) createWinEffect();
			if (visible) {
				float y = scoreBadge.getY();
				// The badge becomes visible, keeps its position, scales to 3x in 0.2 s and back to
				// 1x over 1.2 s, around the centre origin set in createWinEffect.
				scoreBadge.addAction(Actions.sequence(
						Actions.visible(true),
						Actions.moveTo(scoreBadge.getX(), y),
						Actions.scaleTo(3, 3, 0.2f),
						Actions.scaleTo(1, 1, 1.2f)));
			} else {
				scoreBadge.setVisible(false);
			}
		}
	}

    private void createWinEffect() {
        scoreBadge = Game.getInstance().getAssets().createImage("sam_ngoisaohivong");

        // Positions 1 and 3 put the badge to the left of the name badge and others to its right;
        // both align its top with the name badge's top.
        if(getSeatInfo().position == 1 || getSeatInfo().position == 3){
            scoreBadge.setPosition((-1f * scoreBadge.getWidth()), (int) (nameBadge.getHeight() - scoreBadge.getHeight()));
        }else{
            scoreBadge.setPosition(nameBadge.getWidth(), (int) (nameBadge.getHeight() - scoreBadge.getHeight()));
        }

        scoreBadge.setOrigin(scoreBadge.getWidth() / 2, scoreBadge.getHeight() / 2);
        nameBadge.addActor(scoreBadge);
    }

	@Override
	protected void buildHeader() {
		super.buildHeader();
		

		
		// Positions 4 and 6 get a fixed chip layout anchored half a card width right of the view;
		// position 1 gets the same anchor only when it is not the current seat.
		if((getSeatInfo().position == 6||getSeatInfo().position == 4)){
			getChipGroup().setLayoutMode((byte) 1);
			getChipGroup().setAlign((byte) 1);
			getChipGroup().setOrder((byte) 1);
			getChipGroup().setOffset(0.0F);
			getChipGroup().setAbsolutePosition(getX()+ScreenScale.cardWidth / 2.0F, getY());
		}
		else{
			
			if (!getAccount().isCurrentSeat() && getSeatInfo().position == 1) {
				getChipGroup().setAbsolutePosition(getX() + ScreenScale.cardWidth / 2.0F, getY());
			} 
		}
		
	}

	@Override
	public void buildCloseButton() {
		super.buildCloseButton();

		if (!getAccount().isCurrentSeat() && getSeatInfo().position == 1) {
			getChipGroup().setAbsolutePosition(getX() + ScreenScale.cardWidth / 2.0F, getY());
		}
	}
}
