/*
 * Builds one seat's widgets for the three-card table: an extra icon by the name, two centred
 * action buttons, two side icons with pop-up bet labels, and the chip group layout. These
 * overrides extend the base class's build hooks, and buildOverlay creates the icons before the
 * labels because setHucBet and setKeBet place each label from its icon's position. Button taps
 * send MappedEvents carrying this seat's index to the controller. In the current seat's layout, a
 * chip-group click sends the clicked card's data. resetSeat hides both buttons, both icons and
 * both labels, and zeroes both bet amounts.
 */
package com.lanmera.d.e.b.baucua;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.core.Game;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.core.ui.widget.card.Card;
import com.lanmera.game.actor.SlideActor;

/**
 * Lớp này control các nút hành động trên giao diện.
 */
public class PlayerPanel extends SlideActor {
	private Image keIcon;
	Label hucBetLabel;
	Label keBetLabel;
	/**
	 * Amounts last passed to setHucBet and setKeBet; resetSeat sets them back to 0.
	 */
	private int hucBet = 0;
	private int keBet = 0;
	private Image hucIcon;
	private Image keButton;
	private Image hucButton;
	/**
	 * Created on the first createRankTwo call and reused after that, so repeated header builds
	 * attach the same listener object.
	 */
	private EventHandler messageListener;

	public PlayerPanel(GamePlayer player) {
		super(player);
	}

	@Override
	protected void buildRankGroup() {
		super.buildRankGroup();
		// Sits right of nameLabel, its top edge at the summed heights of the three rank icons. Shown
		// only when the player is the next seat.
		extraIcon = Game.getInstance().getImageFactory().createImage("ingame_baucua_chuong_ico");
		extraIcon.setTouchable(null);
		addActor(extraIcon);
		extraIcon.setPosition(nameLabel.getWidth(),
				nameBadge.getHeight() + nameLabel.getHeight()
						+ moneyLabel.getHeight() - extraIcon.getHeight());
		// Visibility comes from isNextSeat at build time; later changes go through
		// setExtraIconVisible.
		setExtraIconVisible(getPlayer().isNextSeat());
	}

	@Override
	protected void buildOverlay() {
		super.buildOverlay();
		// buildLevel runs before createRankThree, so the icons exist before the labels, and the
		// labels, added later, draw above them.
		this.buildLevel();
		this.buildChipItems();

		createRankThree();
	}

	private void createRankThree() {
		// Both labels start hidden and appear only through the icon tap animations or the label
		// visibility setters.
		hucBetLabel = resources.createLabel(" ", 17);
		hucBetLabel.setVisible(false);
		keBetLabel = resources.createLabel(" ", 17);
		keBetLabel.setVisible(false);
		addActor(hucBetLabel);
		addActor(keBetLabel);
	}

	protected void buildLevel() {
		hucButton = resources.createImage("3cay_huc_btn");
		keButton = resources.createImage("3cay_ke_btn");
		// Both buttons are centred on the same point and overlap, so the visibility setters decide
		// which one shows.
		hucButton.setPosition((getWidth() - hucButton.getWidth()) / 2,
				(getHeight() - hucButton.getHeight()) / 2);
		keButton.setPosition((getWidth() - keButton.getWidth()) / 2,
				(getHeight() - keButton.getHeight()) / 2);
		addActor(hucButton);
		addActor(keButton);

		// bet icons
		hucIcon = resources.createImage("3cay_huc_ico");
		keIcon = resources.createImage("3cay_ke_ico");
		// Icons sit left of the panel with a 5 scaled-unit gap. Huc hangs just below moneyLabel
		// and ke aligns with nameLabel's Y.
		hucIcon.setPosition(-5 * ScreenScale.scaleY - hucIcon.getWidth(),
				moneyLabel.getY() - hucIcon.getHeight());
		keIcon.setPosition(-5 * ScreenScale.scaleY - keIcon.getWidth(),
				nameLabel.getY());
		addActor(hucIcon);
		addActor(keIcon);
		hucIcon.setVisible(false);
		keIcon.setVisible(false);
		hucButton.setVisible(false);
		keButton.setVisible(false);

		hucButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sends code 503 with this seat's index under pId; the ke button does the same
				// with 504.
				MappedEvent request = new MappedEvent(503);
				request.putValue("pId", getPlayer().getSeatIndex());
				getController().dispatch(request);
			}
		});
		keButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i("UIPlayerBacay",
						"clicked (line 115): ------------> ke cua");
				MappedEvent request = new MappedEvent(504);
				request.putValue("pId", getPlayer().getSeatIndex());
				getController().dispatch(request);
			}
		});

		hucIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Ignores the tap while the label is already visible, so taps during the 4.3 s
				// cycle (0.3 s fade in, 2 s hold, 2 s fade out) don't stack sequences.
				if (!hucBetLabel.isVisible()) {
					hucBetLabel
							.addAction(Actions.sequence(
									Actions.visible(true),
									Actions.fadeIn(.3f),
									Actions.delay(2),
									Actions.fadeOut(2),
									Actions.visible(false)));
				}
			}
		});
		keIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!keBetLabel.isVisible()) {
					keBetLabel
							.addAction(Actions.sequence(
									Actions.visible(true),
									Actions.fadeIn(.3f),
									Actions.delay(2),
									Actions.fadeOut(2),
									Actions.visible(false)));
				}
			}
		});
	}

	@Override
	public void resetSeat() {
		super.resetSeat();
		// These three calls hide the buttons, then the icons, then the bet labels.
		createWinEffect();
		createLoseEffect();
		createDrawEffect();
		hucBet = 0;
		keBet = 0;
		setLastValue(0);
	}

	@Override
	public void showResult() {
		// The result is shown only by revealing the hand; no widget on this panel changes.
		showHand();
	}

	public void createWinEffect() {
		setHucButtonVisible(false);
		setKeButtonVisible(false);
	}

	public void createLoseEffect() {
		setHucIconVisible(false);
		setKeIconVisible(false);
	}


	public void createDrawEffect() {
		setHucLabelVisible(false);
		setKeLabelVisible(false);
	}

	public void setHucButtonVisible(boolean visible) {
		hucButton.setVisible(visible);
	}

	public void setKeButtonVisible(boolean visible) {
		keButton.setVisible(visible);
	}

	public void setHucIconVisible(boolean visible) {
		hucIcon.setVisible(visible);
	}

	public void setKeIconVisible(boolean visible) {
		keIcon.setVisible(visible);
	}

	public void setHucLabelVisible(boolean visible) {
		hucBetLabel.setVisible(visible);
	}

	public void setKeLabelVisible(boolean visible) {
		keBetLabel.setVisible(visible);
	}

	public int getHucBet() {
		return hucBet;
	}

	public int getKeBet() {
		return keBet;
	}

	public void setHucBet(int hucBet) {
		this.hucBet = hucBet;
		// The text is set before positioning because the label's prefWidth depends on it. The
		// label's right edge lines up with the icon's, and its bottom sits on the icon's top.
		// Example: an icon at x -45 with prefWidth 40 and a label prefWidth of 30 gives x -35.
		hucBetLabel.setText("$" + hucBet);
		hucBetLabel.setPosition(hucIcon.getX() + hucIcon.getPrefWidth()
				- hucBetLabel.getPrefWidth(), hucIcon.getY()
				+ hucIcon.getHeight());
	}

	public void setKeBet(int keBet) {
		this.keBet = keBet;
		keBetLabel.setText("$" + keBet);
		keBetLabel.setPosition(keIcon.getX() + keIcon.getPrefWidth()
				- keBetLabel.getPrefWidth(), keIcon.getY() + keIcon.getHeight());
	}

	@Override
	protected void buildHeader() {
		super.buildHeader();
		// The current seat gets a closed chip group in a centred row layout; every other seat uses
		// the arc layout.
		if (getPlayer().isCurrentSeat()) {
			getChipGroup().setOpened(false);
		}

		if (getPlayer().isCurrentSeat()) {
			createRankTwo();
		} else {
			createRankOne();
		}
	}

	public void createRankOne() {
		getChipGroup().setMoveDuration(.7f);
		getChipGroup().setArcMode(true);
		getChipGroup().setPosition(0, 0);
		// Arc mode at the panel origin, spanning nameLabel's width, with the last argument scaled
		// by uniformScale.
		getChipGroup().setArc(0, 20, nameLabel.getWidth(), 0,
				ScreenScale.uniformScale * 30);
	}

	public void createRankTwo() {
		getChipGroup().setMoveDuration(1f);
		getChipGroup().setAlign((byte) 1);
		getChipGroup().setLayoutMode((byte) 1);
		getChipGroup().setSpacing(ScreenScale.smallCardWidth);
		// Centres the group on the middle of the whole layout rather than this panel, with items
		// spaced one small card width apart; coordinates are truncated to int.
		getChipGroup().setAbsolutePosition((int) (getLayout().getWidth() / 2),
				(int) (getLayout().getHeight() / 2));
		getChipGroup().setArcMode(false);
		getChipGroup().setFrozen(false);
		if (messageListener == null) {
			messageListener = new EventHandler() {

				@Override
				public void handle(SimpleEvent event) {

				}

				@Override
				public void handle(MappedEvent event) {
					// Only code 1000 is handled. Its c value must be a Card, and that card's data
					// is sent on as code 509.
					if (event.getCode() == 1000) {
						Card card = (Card)event.getValue("c");
						MappedEvent request = new MappedEvent(509);
						request.putValue("c", card.getData());
						getController().dispatch(request);
					}
				}

			};
		}
		getChipGroup().setClickListener(messageListener);
	}
}
