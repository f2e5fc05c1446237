/*
 * Table view for the betting variant that creates a BetTable controller and draws a total-bet
 * badge on the overlay layer: a background, an icon and an orange label. BetTable calls setTotal
 * to update the badge. When it passes a seat panel, setTotal also starts that seat's chip flight
 * toward the total icon, which BetChipPanel reads through getTotalIcon. The seat action bar is cut
 * down to a single raised huc button. If setTotal runs before onCreateLayers builds the label,
 * only the amount is stored, and onResize shows it later.
 */
package com.lanmera.d.e.b.baucua.table.bet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.e.b.baucua.table.RoomTableFactory;

public class BetTotalPanel extends RoomTableFactory {
	protected Image totalIcon;
	protected Image totalBg;
	protected Label totalLabel;
	/**
	 * Last amount passed to setTotal, kept even while the label doesn't exist yet.
	 */
	private int currentTotal;

	@Override
	public BaseBoard createController() {
		return new BetTable();
	}
	
	@Override
	protected void buildLayers() {
		super.buildLayers();
		// Gives playerLayer a higher z-index than overlayLayer, so where they share a parent, the
		// seat panels draw over the total badge.
		playerLayer.setZIndex(6);
		overlayLayer.setZIndex(4);
	}

	@Override
	public void onResize() {
		super.onResize();
		// Shows the last total passed to setTotal, leaving the table total untouched.
		totalLabel.setText("$" + currentTotal);
	}

	@Override
	protected void addSeatPanel() {
		super.addSeatPanel();

		// Lifts the huc button 3 scaled units above the ke button's Y and hides the ke button. It
		// then removes buttons 509 and 507 from the bar and passes hucButton to placeButton with
		// 7.
		hucButton.setY(keButton.getY() + 3 * ScreenScale.scaleY);
		keButton.setVisible(false);

		actionBar.removeButton(509);
		actionBar.removeButton(507);

		actionBar.placeButton(hucButton, 7);
	}

	@Override
	public void onCreateLayers() {
		super.onCreateLayers();
		totalBg = resources.createImage("ingame_lieng_total_bet_bkg", 15,15, 10, 10, 120*ScreenScale.scaleX, 25*ScreenScale.uniformScale);
		// Centred horizontally. The Y works out to half the view height plus half the background
		// height plus 0.2 small card heights; for example, height 480, background 25 and card 100
		// give 272.5.
		totalBg.setPosition((int)(getWidth() - totalBg.getWidth()) / 2 , (getHeight() + totalBg.getHeight() + ScreenScale.smallCardHeight * .4f) / 2);

		totalIcon = resources.createImage("ingame_lieng_total_ico");
		// The icon starts 10 scaled units left of the background's left edge, is centred on it
		// vertically and is nudged up by 2 uniform units.
		totalIcon.setPosition((int) totalBg.getX() - ScreenScale.scaleX*10,
				(int) totalBg.getY()  - (totalIcon.getHeight() - totalBg.getHeight())/2 + ScreenScale.uniformScale*2);

		totalLabel = resources.createLabel("$0", (int) (17*ScreenScale.uniformScale), Color.ORANGE);
		// Starting spot to the right of the icon; setTotal later recentres the label inside the
		// background.
		totalLabel.setPosition((int) totalIcon.getX() + totalIcon.getWidth() + ScreenScale.uniformScale*10, (int) totalIcon.getY() + (totalIcon.getHeight() - totalLabel.getHeight()) / 2);
		overlayLayer.addActor(totalBg);
		overlayLayer.addActor(totalIcon);
		overlayLayer.addActor(totalLabel);
	}

	public void setTotal(int total, BetChipPanel panel) {
		currentTotal = total;
		if (totalLabel != null) {
			totalLabel.setText("$" + total);
			// Centres the label in the background using its preferred size after the text change;
			// for example, a 120-wide background at x 180 with a 40-wide label puts the label at x
			// 220.
			totalLabel.setPosition((int)totalBg.getX() + (totalBg.getWidth() - totalLabel.getPrefWidth()) / 2,
					(int)totalBg.getY() + (totalBg.getHeight() - totalLabel.getPrefHeight()) / 2);
			totalIcon.setVisible(true);
			totalBg.setVisible(true);
			totalLabel.setVisible(true);
			if (panel != null) {
				panel.animateChipToTotal();
			}
		}
	}

	public Image getTotalIcon() {
		return this.totalIcon;
	}
}
