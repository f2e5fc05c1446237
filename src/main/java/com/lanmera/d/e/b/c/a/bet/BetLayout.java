package com.lanmera.d.e.b.c.a.bet;

import com.badlogic.gdx.graphics.Color;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.game.assets.GameAssets;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.TableScene;
import com.lanmera.game.play.table.core.bet.BetView;
import com.lanmera.table.card.ArrangeGroup;

import gp.gamedanhbaimega68.gma576.R;

public class BetLayout extends BetView {

	@Override
	public BaseBoard createBoard() {
		return new TimedDealTable();
	}

	@Override
	protected void loadAssets(GameAssets gameAssets) {
		super.loadAssets(gameAssets);
	}

	@Override
	protected void addButtons() {

		super.addButtons();

		// These action codes must match the ones BetPlayer.handleAction switches on and sends
		// through sendActions.
		actionBar.addButton(LocaleManager.getString3(R.string.theo_cuoc), 10, 524);

		actionBar.addButton(LocaleManager.getString3(R.string.cuoc), 10, 525);
		actionBar.addButton(LocaleManager.getString3(R.string.xem_bai), 10, 529);

		actionBar.addButton(LocaleManager.getString3(R.string.tat_tay), 10, 526);

		actionBar.addButton(LocaleManager.getString3(R.string.bo_bai), 11, 528);
		actionBar.addButton(LocaleManager.getString3(R.string.them_cuoc), 12, 527);

		actionBar.addSlot(100, 11);
		actionBar.addSlot(101, 11);
		actionBar.addSlot(102, 11);
		actionBar.addSlot(104, 10);

		actionBar.addSlot(10, 10);
		actionBar.addSlot(11, 10);
	}

	@Override
	public void onCreateLayers() {
		// Set scale before building the chip group, because the item scale, spacing and offsets
		// below all read it.
		scale = 0.7f;

		chipGroup = new ArrangeGroup(((TableScene) getGameController()).doubleBetIfRush());
		chipGroup.setItemScale(scale);
		chipGroup.setAlign((byte) 1);
		chipGroup.setLayoutMode((byte) 1);

		chipGroup.setOrder((byte) 1);
		// Spacing is one scaled small card width plus a gap of 4 scaled units.
		chipGroup.setSpacing((int) (ScreenScale.smallCardWidth * scale + 4 * ScreenScale.uniformScale));

		chipGroup.setPosition((int) (getWidth() / 2f), (int) (getHeight() / 2f + 10 * ScreenScale.uniformScale));

		layer.addActor(chipGroup);

		lastBetIcon = resources.createImage("ingame_lieng_lastest_bet");

		totalBetBkg = resources.createNinePatch("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120 * ScreenScale.scaleX, 25 * ScreenScale.uniformScale);

		totalBetLabel = resources.createLabel("$0", (int) (17 * ScreenScale.uniformScale), Color.ORANGE);

		// Order matters here. The icon is placed from the background's final X/Y, and the label
		// from the icon's, so the background must be positioned first.
		totalBetBkg.setPosition((int) (getWidth() - totalBetBkg.getWidth()) / 2, getHeight() / 2f + ScreenScale.smallCardHeight * scale / 2f + lastBetIcon.getHeight() / 2f + 10 * ScreenScale.uniformScale);
		lastBetIcon.setPosition((int) totalBetBkg.getX() - 10 * ScreenScale.scaleX, (int) totalBetBkg.getY() - (lastBetIcon.getHeight() - totalBetBkg.getHeight()) / 2f + 2 * ScreenScale.uniformScale);
		totalBetLabel.setPosition((int) lastBetIcon.getX() + lastBetIcon.getWidth() + 10 * ScreenScale.uniformScale, (int) lastBetIcon.getY() + (lastBetIcon.getHeight() - totalBetLabel.getHeight()) / 2f);

		// Adding order is drawing order: background, then icon, then label on top.
		layer.addActor(totalBetBkg);
		layer.addActor(lastBetIcon);
		layer.addActor(totalBetLabel);
	}
}
