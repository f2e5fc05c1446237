/*
 * Shows messages in a full-width bar by scrolling them from right to left, with a narrower second
 * background drawn over the bar's left end. showMessage makes all three parts visible and runs the
 * scroll. When the scroll ends, ShowNextNotification shows the next queued message or hides the
 * bar, so messages chain through that callback.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;

public class NotificationBar extends PositionedGroup {

	private Label messageLabel;
	private Image background;
	private Image hiddenBackground;

	public NotificationBar() {
		AssetCache assets = Game.getInstance().getAssets();
		createBackground(assets);
		createMessageLabel(assets);
		createHiddenBackground(assets);

		addActor(background);
		addActor(messageLabel);
		addActor(hiddenBackground);

		// Starts hidden until showMessage; the group's height matches the full background.
		hideAll();
		setHeight(background.getHeight());
	}

	private void createHiddenBackground(AssetCache assets) {
		this.hiddenBackground = assets.createImage("ingame_notification_hidden_bkg", 10,
				120 * ScreenScale.uniformScale, 45);
		hiddenBackground.setPosition(0, 0);
	}

	private void createBackground(AssetCache assets) {
		this.background = assets.createImage("ingame_notification_bkg", 10, Gdx.graphics.getWidth(), 45);
		background.setPosition(0, 0);
	}

	private void createMessageLabel(AssetCache assets) {
		this.messageLabel = assets.createLabel("", assets.boldLabelStyle);
		// Starts just past the right screen edge, vertically centred in the background, which must
		// already exist when this runs.
		messageLabel.setPosition(Gdx.graphics.getWidth(), (background.getHeight() - messageLabel.getHeight()) / 2);
	}

	final void hideAll() {
		background.setVisible(false);
		hiddenBackground.setVisible(false);
		messageLabel.setVisible(false);
	}

	public void showMessage(String message) {
		messageLabel.setText(message);
		messageLabel.setVisible(true);
		background.setVisible(true);
		hiddenBackground.setVisible(true);

		// scroll the message across the screen three times, then show the next queued one
		messageLabel.addAction(Actions.sequence(
				Actions.repeat(3, Actions.sequence(Actions.moveTo(-messageLabel.getPrefWidth(), messageLabel.getY(), 15f),
						Actions.moveTo(Gdx.graphics.getWidth(), messageLabel.getY()))),
				Actions.run(new ShowNextNotification(this))));
	}
}
