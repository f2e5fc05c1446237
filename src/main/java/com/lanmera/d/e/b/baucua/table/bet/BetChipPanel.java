/*
 * Seat panel for the betting table that adds a chip image, which flies from the name label to the
 * table's total icon when the total view animates this seat's bet. It also gives the current
 * seat's chip group a 0.8 s move and places it slightly lower. The layout must be a BetTotalPanel
 * for the flight to find its target.
 */
package com.lanmera.d.e.b.baucua.table.bet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.e.b.baucua.table.PlayerSeatPanel;

public class BetChipPanel extends PlayerSeatPanel {
	protected Image xengImage;
	protected float startX;
	protected float startY;

	public BetChipPanel(GamePlayer player) {
		super(player);
	}

	@Override
	protected void buildOverlay() {
		super.buildOverlay();
		createRankFour();
	}

	/**
	 * bau_cua - animation chip: 2
	 */
	public void animateChipToTotal() {
		xengImage.setVisible(true);
		// Treats the total icon's X and Y as stage coordinates and converts them into this panel's
		// space; the cast requires the layout to be a BetTotalPanel.
		Vector2 vector2 = stageToLocalCoordinates(new Vector2(((BetTotalPanel)getLayout()).getTotalIcon().getX(),
				((BetTotalPanel)getLayout()).getTotalIcon().getY()));
		// Snaps the chip back to its start first, so each call replays the full 0.5 s flight, then
		// hides it on arrival.
		xengImage.addAction(Actions.sequence(		
				Actions.moveTo(startX, startY),
				Actions.moveTo(vector2.x, vector2.y, .5f),
				Actions.visible(false)
		));
	}

	/**
	 * bau_cua - animation chip: 1
	 */
	private void createRankFour() {
		xengImage = resources.createImage("ingame_baucua_xeng_ico");
		// Start point centres the chip on nameLabel, computed once at initialize.
		startX = nameLabel.getX() + (nameLabel.getWidth() - xengImage.getWidth())/2;
		startY = nameLabel.getY() + (nameLabel.getHeight() - xengImage.getHeight())/2;
		xengImage.setVisible(false);
		// Added last in buildOverlay, so it draws over the panel's other children.
		addActor(xengImage);
	}

	@Override
	public void createRankTwo() {
		super.createRankTwo();
		getChipGroup().setMoveDuration(.8f);
		// Same centre as the base layout but lowered by a tenth of a small card height, so with
		// smallCardHeight 100 the Y drops by 10.
		getChipGroup().setAbsolutePosition((int)(getLayout().getWidth() / 2),
				(int)(getLayout().getHeight() / 2 - ScreenScale.smallCardHeight / 2f * .2f));
	}
}
