/*
 * The board view for the betting game. It creates a TimedDealTable controller, adds the betting
 * buttons to the action bar, and builds the center overlay with the local card row and a total-bet
 * indicator. The button action codes 524–529 are the same numbers that BetPlayer.handleAction
 * switches on and that BetPlayer.toggleReadyState sends, so all three places must change together.
 */
package com.lanmera.d.e.b.c.a.bet;

import com.badlogic.gdx.graphics.Color;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.TableScene;
import com.lanmera.game.play.table.core.bet.BetView;
import com.lanmera.table.card.ArrangeGroup;

import gp.gamedanhbaimega68.gma576.R;

public class BetLayout extends BetView {

	@Override
	public BaseBoard createController() {
		return new TimedDealTable();
	}

	@Override
	protected void addTableLayer(AssetCache gameAssets) {
		// Adds nothing beyond the superclass layer.
		super.addTableLayer(gameAssets);
	}

	@Override
	protected void addSeatPanel() {

		super.addSeatPanel();

		// The last argument of each button is the action code BetPlayer.handleAction receives: 524
		// call, 525 bet, 529 check, 526 all in, 528 fold and 527 raise.
		actionBar.addTextButton(LocaleManager.getString3(R.string.theo_cuoc), 10, 524);

		actionBar.addTextButton(LocaleManager.getString3(R.string.cuoc), 10, 525);
		actionBar.addTextButton(LocaleManager.getString3(R.string.xem_bai), 10, 529);

		actionBar.addTextButton(LocaleManager.getString3(R.string.tat_tay), 10, 526);

		actionBar.addTextButton(LocaleManager.getString3(R.string.bo_bai), 11, 528);
		actionBar.addTextButton(LocaleManager.getString3(R.string.them_cuoc), 12, 527);

		actionBar.placeButtonById(100, 11);
		actionBar.placeButtonById(101, 11);
		actionBar.placeButtonById(102, 11);
		actionBar.placeButtonById(104, 10);

		actionBar.placeButtonById(10, 10);
		actionBar.placeButtonById(11, 10);
	}

	@Override
	public void onCreateLayers() {
		// The 0.7 scale is also used in the card spacing and in the vertical offset of the
		// total-bet background, so changing it moves both.
		scale = 0.7f;

		ownCards = new ArrangeGroup(((TableScene) getGameController()).getTablePile());
		ownCards.setCardScale(scale);
		ownCards.setAlign((byte) 1);
		ownCards.setLayoutMode((byte) 1);

		ownCards.setOrder((byte) 1);
		// The spacing is one scaled small card plus 4 scaled units, so the cards sit side by side
		// with a small gap.
		ownCards.setSpacing((int) (ScreenScale.smallCardWidth * scale + 4 * ScreenScale.uniformScale));

		// The row is anchored at the view center and raised 10 scaled units. Both coordinates are
		// truncated to whole pixels.
		ownCards.setPosition((int) (getWidth() / 2f), (int) (getHeight() / 2f + 10 * ScreenScale.uniformScale));

		overlayLayer.addActor(ownCards);

		chipIcon = resources.createImage("ingame_lieng_lastest_bet");

		totalBetBkg = resources.createImage("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120 * ScreenScale.scaleX, 25 * ScreenScale.uniformScale);

		totalBetLabel = resources.createLabel("$0", (int) (17 * ScreenScale.uniformScale), Color.ORANGE);

		// The background is centered horizontally. It sits above center by half the scaled card
		// height, plus half the chip icon height, plus 10 units.
		totalBetBkg.setPosition((int) (getWidth() - totalBetBkg.getWidth()) / 2, getHeight() / 2f + ScreenScale.smallCardHeight * scale / 2f + chipIcon.getHeight() / 2f + 10 * ScreenScale.uniformScale);
		// Each position reads the actor placed before it, so this order must stay. The icon
		// overhangs the background's left edge by 10 scaled x units and is centered on it
		// vertically, nudged 2 units up. The label follows the icon with a 10-unit gap.
		chipIcon.setPosition((int) totalBetBkg.getX() - 10 * ScreenScale.scaleX, (int) totalBetBkg.getY() - (chipIcon.getHeight() - totalBetBkg.getHeight()) / 2f + 2 * ScreenScale.uniformScale);
		totalBetLabel.setPosition((int) chipIcon.getX() + chipIcon.getWidth() + 10 * ScreenScale.uniformScale, (int) chipIcon.getY() + (chipIcon.getHeight() - totalBetLabel.getHeight()) / 2f);

		// Adding the actors in this order draws the icon and label over the background.
		overlayLayer.addActor(totalBetBkg);
		overlayLayer.addActor(chipIcon);
		overlayLayer.addActor(totalBetLabel);
	}
}
