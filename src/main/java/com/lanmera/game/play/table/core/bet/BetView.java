/*
 * Draws a betting table: it makes BetTable its controller and puts two badges on the overlay
 * layer, a last-bet badge and a pot badge below it, each with a background, icon and label. All
 * six widgets start hidden, and they appear only when BetTable calls showBetAmount or showLastBet.
 * ChipView uses the chip icon's position as the place where its chip animation ends, and onResize
 * hides the badges again.
 */
package com.lanmera.game.play.table.core.bet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.table.core.SortableTable;
import com.lanmera.core.ui.widget.card.Card;

public class BetView extends SortableTable {
	protected Image lastBetBkg;
	protected Image totalBetBkg;
	protected Image chipIcon;
	protected Image lastBetIcon;
	protected Label totalBetLabel;
	protected Label lastBetLabel;
	
	@Override
	public BaseBoard createController()
	{
		return new BetTable();
	}
	
	@Override
	public void onCreateLayers()
	{
		super.onCreateLayers();
		// The player layer sits at z 6, above the overlay at 4, so the bet badges draw beneath the
		// seats.
		playerLayer.setZIndex(6);
		overlayLayer.setZIndex(4);
		buildContent();
	}
	
	public void buildContent()
	{
		lastBetBkg = resources.createImage("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0F * ScreenScale.scaleX, 25.0F * ScreenScale.scaleY);
		// The (int) casts snap positions to whole pixels; for example, an 800-wide view with a
		// 120-wide background puts x at 340.
		lastBetBkg.setPosition((int) (getWidth() - lastBetBkg.getWidth()) / 2, (int) (getHeight() - lastBetBkg.getHeight()) / 2);
		
		totalBetBkg = resources.createImage("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0F * ScreenScale.scaleX, 25.0F * ScreenScale.scaleY);
		// The pot background sits above the last-bet background, one background height plus 10
		// scaled units higher.
		totalBetBkg.setPosition((int) (getWidth() - totalBetBkg.getWidth()) / 2, (int) lastBetBkg.getY() + lastBetBkg.getHeight() + ScreenScale.scaleY * 10.0F);
		
		chipIcon = resources.createImage("ingame_lieng_total_ico");
		// Each icon sits 10 scaled units left of its background and is centred on it vertically,
		// plus 2 scaled units.
		chipIcon.setPosition((int) totalBetBkg.getX() - ScreenScale.scaleX * 10.0F, (int) totalBetBkg.getY() - (chipIcon.getHeight() - totalBetBkg.getHeight()) / 2.0F + ScreenScale.scaleY * 2.0F);
		
		totalBetLabel = resources.createLabel("$0", (int) (ScreenScale.scaleY * 17.0F), Color.ORANGE);
		totalBetLabel.setPosition((int) chipIcon.getX() + chipIcon.getWidth() + ScreenScale.scaleY * 10.0F, (int) chipIcon.getY() + (chipIcon.getHeight() - totalBetLabel.getHeight()) / 2.0F);
		
		lastBetIcon = resources.createImage("ingame_lieng_lastest_bet");
		lastBetIcon.setPosition((int) lastBetBkg.getX() - ScreenScale.scaleX * 10.0F, (int) lastBetBkg.getY() - (lastBetIcon.getHeight() - lastBetBkg.getHeight()) / 2.0F + ScreenScale.scaleY * 2.0F);
		
		// This label has no position until showLastBet centres it.
		lastBetLabel = resources.createLabel("$0", (int) (ScreenScale.scaleY * 17.0F), Color.ORANGE);
		
		// Hiding the widgets before they are added means none of them shows before a bet value
		// arrives.
		hideBets();
		
		overlayLayer.addActor(totalBetBkg);
		overlayLayer.addActor(lastBetBkg);
		overlayLayer.addActor(chipIcon);
		overlayLayer.addActor(totalBetLabel);
		overlayLayer.addActor(lastBetIcon);
		overlayLayer.addActor(lastBetLabel);
	}
	
	public void hideBets() {
		totalBetBkg.setVisible(false);
		chipIcon.setVisible(false);
		totalBetLabel.setVisible(false);
		if (lastBetBkg != null) {
			lastBetBkg.setVisible(false);
			lastBetIcon.setVisible(false);
			lastBetLabel.setVisible(false);
		}
	}
	
	public void showBetAmount(int paramInt, ChipView chipView) {
		// Does nothing until buildContent has made the label; the label is centred in its
		// background by preferred size, for example "$150".
		if (totalBetLabel != null) {
			totalBetLabel.setText("$" + String.valueOf(paramInt));
			totalBetLabel.setPosition((int) totalBetBkg.getX() + (totalBetBkg.getWidth() - totalBetLabel.getPrefWidth()) / 2.0F, (int) totalBetBkg.getY() + (totalBetBkg.getHeight() - totalBetLabel.getPrefHeight()) / 2.0F);
			chipIcon.setVisible(true);
			totalBetBkg.setVisible(true);
			totalBetLabel.setVisible(true);
			if (chipView != null) {
				chipView.animateChipToPot();
			}
		}
	}
	
	public void showLastBet(int paramInt, ChipView chipView) {
		// Zero or negative amounts leave the old text and visibility unchanged; the label is
		// centred on the view, like its background.
		if ((lastBetLabel != null) && (paramInt > 0)) {
			lastBetLabel.setText("$" + String.valueOf(paramInt));
			lastBetLabel.setPosition((int) (getWidth() - lastBetLabel.getPrefWidth()) / 2, (int) (getHeight() - lastBetLabel.getPrefHeight()) / 2);
			lastBetIcon.setVisible(true);
			lastBetBkg.setVisible(true);
			lastBetLabel.setVisible(true);
		}
	}
	
	@Override
	protected void onCardDealt(CardActor paramCardActor, Card paramCard) {}
	
	@Override
	public void onResize()
	{
		super.onResize();
		hideBets();
	}
	
	public Image getChipIcon() {
		return chipIcon;
	}
}
