/*
 * Builds the in-game top bar: a menu button that opens a hidden menu dialog, a notification button
 * that sends an event to the controller, and right-aligned labels for the room name and the
 * player's balance next to a currency icon. buildUi must run first, and createMenuButton must run
 * before createNotifyButton, because the notify button is placed from the menu button's position.
 * refresh reads the room and current player again from the game controller and lays out the labels
 * against the screen's top-right corner.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.game.title.GameTitles;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.ui.popup.GameInfoDialog;
import com.lanmera.ui.popup.IngameMenuDialog;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

public class TopBar extends PositionedGroup {

	public static float gap = ScreenScale.scaleX * 10;
	public static float rightMargin = ScreenScale.scaleX * 16;

	public ImageButton menuButton;
	private Label roomNameLabel;
	private Label goldLabel;
	private ImageButton notifyButton;
	private Image currencyIcon;

	IngameMenuDialog notificationPanel;

	public void buildUi() {
		AssetCache a = Game.getInstance().getAssets();

		createMenuButton(a);
		createLabels(a);
		createNotifyButton(a);
		createNotificationPanel();

		addActor(menuButton);
		addActor(roomNameLabel);
		addActor(goldLabel);
		addActor(currencyIcon);
		addActor(notifyButton);
		addActor(notificationPanel);
	}

	private ClickListener shopListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			getLayout().showPopup(new GameInfoDialog());
		}
	};

	private void createNotificationPanel() {
		notificationPanel = new IngameMenuDialog();
		notificationPanel.setVisible(false);
	}

	private void createNotifyButton(AssetCache a) {
		notifyButton = a.createImageButton("ingame_notification_ico_normal",
				"ingame_notification_ico_focus");
		// Placed one gap to the right of the menu button, on the same row.
		notifyButton.setX(menuButton.getX() + menuButton.getWidth() + gap);
		notifyButton.setY(menuButton.getY());
		notifyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getController().handle(new SimpleEvent(530));
			}
		});
	}

	private void createMenuButton(AssetCache a) {
		menuButton = a.createImageButton("menu_extra_top_normal", "menu_extra_top_focus");
		// Top-left corner with a gap from both edges, because y grows upward: on a 720-high screen
		// with a gap of 10 and a 50-high button, y is 660.
		menuButton.setPosition(gap, Gdx.graphics.getHeight() - gap - menuButton.getHeight());
		menuButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				notificationPanel.show();
			}
		});
	}

	public void createLabels(AssetCache _a) {
		int fontSize = _a.smallFontSize;

		roomNameLabel = _a.createLabel(" ", fontSize);
		roomNameLabel.setTouchable(null);
		// Placeholder texts; refresh fills them in at once.
		goldLabel = _a.createLabel("0", fontSize);
		goldLabel.setTouchable(null);

		currencyIcon = createCurrencyIcon();
		currencyIcon.setTouchable(null);

		// Runs only after currencyIcon exists, because refresh positions it.
		refresh();
	}

	private Image createCurrencyIcon() {
		// A scoreType of 1 picks the currency2 icon; any other value picks currency1.
		return Game.getInstance().getAssets().createImage(ScoreHelper.scoreType == 1 ? "home_currency2_icon" : "home_currency1_icon");
	}

	public void refresh() {

		StringBuilder tmp = new StringBuilder();
		String tableId = getLayout().getGameController().getRoom().b();
		String balance = Long.toString(getLayout().getGameController().getCurrentPlayer().getBalance());

		// table code: 3 chars game id, 2 chars blind, rest is the table uid
		if (tableId != null && tableId.length() >= 6) {
			// A code shorter than six characters leaves the room label empty. For example,
			// "ABC05XYZ" gives the game id "ABC", the blind "05" and the uid "XYZ".
			String gameId = tableId.substring(0, 3);
			String blind = tableId.substring(3, 5);
			String tableUID = tableId.substring(5, tableId.length());
			tmp.append(LocaleManager.getString(R.string.room_game_name, GameTitles.getGameTitle(gameId),
					blind, tableUID));
		}

		if (roomNameLabel != null) {
			roomNameLabel.setText(tmp.toString());
			// The width is set to the text's preferred width so right-aligning uses the real text
			// length.
			roomNameLabel.setWidth(roomNameLabel.getPrefWidth());
			roomNameLabel.setPosition(
					(float) Gdx.graphics.getWidth() - roomNameLabel.getWidth() - rightMargin,
					(float) Gdx.graphics.getHeight() - roomNameLabel.getHeight());
		}
		if (goldLabel != null) {
			goldLabel.setText(balance);
			goldLabel.setWidth(goldLabel.getPrefWidth());

			// The balance goes directly under the room label, also right-aligned; this reads
			// roomNameLabel's height, so that label must exist.
			goldLabel.setPosition((float) Gdx.graphics.getWidth() - goldLabel.getWidth()
					- rightMargin, (float) Gdx.graphics.getHeight() - roomNameLabel.getHeight()
					- goldLabel.getHeight());
			// The icon goes just left of the balance, centred on it vertically: a 30-high icon
			// next to a 20-high label is moved down by 5.
			currencyIcon.setPosition(goldLabel.getX() - currencyIcon.getWidth(), goldLabel.getY()
					- (currencyIcon.getHeight() - goldLabel.getHeight()) / 2.0f);
		}
	}
}
