/*
 * Builds and manages a bar of in-game action buttons. A menu button sits at the left edge, friend
 * and chat buttons sit at the right edge, and text command buttons go into horizontal slots
 * computed around the table's pot and chip stacks. The constructor runs a fixed build order,
 * because slots depend on the menu and chat buttons already being placed and on gaps derived from
 * them. Each command button is kept in a ButtonRegistry under an integer id, so callers show,
 * hide, move or remove it by id, and a click dispatches a SimpleEvent carrying that id to the
 * controller. While interactive is false, clicks are ignored and visibility changes are held back
 * until enableButtons.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.event.Tags;
import com.lanmera.d.g.e.Transform;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.ui.popup.ActionMenu;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends PositionedGroup {
	/**
	 * Serves as the y of every main-row button and as spacing above the sub bar.
	 */
	public static final int gap = (int) (3 * ScreenScale.scaleX);

	public PositionedGroup subBar;
	public ImageButton menuButton, chatButton, friendButton;
	ActionMenu menuHandler;

	private int mode;
	private float leftGap = 130.0f * ScreenScale.scaleX, midGap = 130.0f * ScreenScale.scaleX,
			rightGap = 130.0f * ScreenScale.scaleX;
	private float[] midSlots = new float[4], nearSlots = new float[3], lastSlots = new float[3],
			farSlots = new float[3], subBarSlots = new float[3];

	public TextButton inviteButton, doneButton;

	public static float edgeMargin = 10.0f * ScreenScale.scaleX;
	public static float buttonSpacing = 20.0f * ScreenScale.scaleX, baseOffset = 0, buttonWidth = 120
			* ScreenScale.scaleX, smallOffset = 0 * ScreenScale.scaleY, bottomOffset = 5 * ScreenScale.scaleY,
			buttonHeight = 45 * ScreenScale.scaleY;
	public static final float wideButtonWidth = 132 * ScreenScale.scaleX;
	/**
	 * False between disableButtons and enableButtons; click handlers and setButtonsVisible check
	 * it.
	 */
	boolean interactive = true;
	private ButtonRegistry buttonList = new ButtonRegistry(this);
	private TextButtonStyle buttonStyle = createDefaultStyle();
	/**
	 * Buttons to show again when enableButtons runs.
	 */
	private ArrayList<Button> hiddenButtons = new ArrayList<Button>();
	// game type 5 stacks the action buttons vertically in a sub bar
	private boolean twoRowLayout = getLayout().getGameController().getPendingPhase() == 5;

	public ActionBar() {
		buildLayout();
	}

	/**
	 * Order matters: the sub bar must exist before addButton can put buttons into it, computeGaps
	 * reads the menu and chat button positions, computeSlots needs the gaps, and the text buttons
	 * need the slots.
	 */
	private void buildLayout() {
		addSubBar();
		createMenuHandler();
		createMenuButton();
		computeGaps();
		computeSlots();
		addTextButtons();
		addFriendIcon(resources);
		addCountLabel(resources);
	}

	private void addFriendIcon(AssetCache resources) {
		friendIcon = resources.createImage("friend_count_chat_ico");
		// Places the icon's left edge just past the friend button's horizontal centre, at its
		// vertical centre.
		friendIcon.setX(friendButton.getX() + friendButton.getWidth() / 2 + 5 * ScreenScale.uniformScale);
		friendIcon.setY(friendButton.getY() + friendButton.getHeight() / 2);
		friendIcon.setVisible(false);
		addActor(friendIcon);
	}

	private void addCountLabel(AssetCache resources) {
		countLabel = resources.createLabel("0", resources.smallFontSize);
		countLabel.setVisible(false);
		addActor(countLabel);
	}

	private void addTextButtons() {
		addInviteButtons();
		addTextButton(LocaleManager.getString3(R.string.san_sang), 8, 100);
		addTextButton(LocaleManager.getString3(R.string.bo_ss), 8, 101);
		addTextButton(LocaleManager.getString3(R.string.tiep_tuc), 8, 102);
		addTextButton(LocaleManager.getString3(R.string.vao_choi), 7, 104);
		addWaitButton();
	}

	private Image friendIcon;
	private Label countLabel;

	/**
	 * A count of zero or less hides the badge and resets the text to "0", which increaseCount
	 * relies on when it parses that text back. A positive count is centred over the icon after the
	 * text is set, so the new label width is used.
	 */
	public void setCount(final int count) {
		if (count <= 0) {
			countLabel.setVisible(false);
			friendIcon.setVisible(false);
			countLabel.setText("0");
		} else {
			countLabel.setVisible(true);
			friendIcon.setVisible(true);
			countLabel.setText("" + count);
			countLabel.setX(friendIcon.getX() + (friendIcon.getWidth() - countLabel.getWidth()) / 2);
			countLabel.setY(friendIcon.getY() + (friendIcon.getHeight() - countLabel.getHeight()) / 2);
		}
	}

	/**
	 * Reads the current number back from the label text. For example, "3" with inc 2 gives
	 * setCount(5), while "3" with inc -5 gives -2, which hides the badge and stores "0".
	 */
	public void increaseCount(final int inc) {
		int current = Integer.valueOf(countLabel.getText().toString().trim());
		setCount(current + inc);
	}

	private void addSubBar() {
		if (twoRowLayout) {
			subBar = new PositionedGroup();
			// Raises the sub bar one button height plus two gaps, above the main row.
			subBar.setY(buttonHeight + gap * 2);
			addActor(subBar);
		}
	}

	private void createMenuHandler() {
		menuHandler = new ActionMenu();
	}

	private void createMenuButton() {
		menuButton = resources.createImageButton("ingame_menu_btn_normal", "ingame_menu_btn_focus");
		menuButton.setPosition((int) edgeMargin, gap);
		menuButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored while disabled or if no menu handler was created.
				if (interactive && menuHandler != null)
					menuHandler.show();
			}
		});
		addActor(menuButton);

		createFriendAndChatButtons();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Passes the given ids straight to the menu handler as its button set.
	 */
	public void dispatchActions(int... ids) {
		if (menuHandler != null)
			menuHandler.setButtons(ids);
	}

	/**
	 * New buttons start hidden, so a caller must show them by id. An existing button with the same
	 * id is taken off this group before the new one is added.
	 */
	private void addButton(Button button, final int id, boolean shouldTrackEvent) {
		button.setVisible(false);
		Button prevButton = buttonList.findButton(id);
		if (prevButton != null) {
			removeActor(prevButton);
		}

		// the chat (12) and friend (105) buttons always stay in the main row
		if (twoRowLayout && id != 12 && id != 105) {
			subBar.addActor(button);
		} else {
			addActor(button);
		}
		// A repeated id overwrites the registry entry in place, so each id maps to one button.
		buttonList.putButton(id, button);

		if (shouldTrackEvent) {
			addCommandListener(button, id);
		}
	}

	public void removeButton(int id) {
		Button button = buttonList.findButton(id);
		if (button != null) {
			removeActor(button);
			buttonList.removeButton(id);
		}
	}

	/**
	 * While disabled, showing a button only records it in hiddenButtons without a duplicate, and
	 * hiding it removes it from that list, so enableButtons applies the latest request. Ids with
	 * no registered button are skipped.
	 */
	public void setButtonsVisible(boolean visible, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			Button button = buttonList.findButton(ids[i]);
			if (button != null)
				if (interactive) {
					button.setVisible(visible);
				} else {
					if (visible) {
						if (!hiddenButtons.contains(button))
							hiddenButtons.add(button);
					} else {
						hiddenButtons.remove(button);
					}
				}
		}
	}

	public void showButtons(int... ids) {
		setButtonsVisible(true, ids);
	}

	public void hideButtons(int... ids) {
		setButtonsVisible(false, ids);
	}

	public void hideAllButtons() {
		// Goes through setButtonsVisible once per id, so while disabled this just empties the
		// pending list of registered buttons.
		for (Integer id : buttonList.ids) {
			setButtonsVisible(false, id);
		}
	}

	private void createFriendAndChatButtons() {
		friendButton = resources.createImageButton("friend_btn_normal", "friend_btn_focus");
		// Right-aligns the friend button against the screen edge, inset by edgeMargin.
		friendButton.setPosition((int) (Gdx.graphics.getWidth() - friendButton.getWidth() - edgeMargin), gap);
		addButton(friendButton, 105, false);
		friendButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getController().dispatch(new SimpleEvent(105));
			}
		});

		chatButton = resources.createImageButton("ingame_chat_btn_normal", "ingame_chat_btn_focus");
		// The chat button is placed flush against the friend button's left side.
		chatButton.setPosition(friendButton.getX() - chatButton.getWidth(), gap);
		chatButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Chat is offered only before the game controller reports it has started; after
				// that, a localized notice is shown instead.
				if (interactive) {
					if(!getLayout().getGameController().isStarted()) {
						if (Gdx.app.getType() == Application.ApplicationType.Android) {
							getLayout().showChatInput();
						} else {
							// Outside Android, the text entered in the libGDX input dialog is sent
							// as a MappedEvent 99, with the message stored under Tags.tagSecond. A
							// cancelled dialog sends nothing.
							Input.TextInputListener listener = new Input.TextInputListener() {
								@Override
								public void input(String s) {
									MappedEvent chatEvent = new MappedEvent(99);
									chatEvent.putValue(Tags.tagSecond, s);
									getController().dispatch(chatEvent);
								}

								@Override
								public void canceled() {

								}
							};

							Gdx.input.getTextInput(listener, "Chatting box", "", "");
						}
					} else {
						getLayout().getNotifier().show(
								LocaleManager.getString3(R.string.ban_khong_the_chat_khi_dang_xem_choi));
					}
				}
			
				// Handing on to ClickListener keeps its normal press tracking, whichever branch
				// above ran.
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		addButton(chatButton, 12, false);
	}

	/**
	 * In the two-row layout, both buttons use wideButtonWidth and go to sub-bar slot 9, the
	 * lowest. Otherwise they are midGap wide at main-row slot 7. The two share a position.
	 */
	public void addInviteButtons() {
		if (twoRowLayout) {
			inviteButton = resources.createTextButton(LocaleManager.getString3(R.string.moi_ra),
					"ingame_btn_normal", "ingame_btn_focus", 10, wideButtonWidth,
					buttonHeight);
			placeButton(inviteButton, 9);
			addButton(inviteButton, 10, true);

			doneButton = resources.createTextButton(LocaleManager.getString3(R.string.xong),
					"ingame_btn_normal", "ingame_btn_focus", 10, wideButtonWidth,
					buttonHeight);
			placeButton(doneButton, 9);
			addButton(doneButton, 11, true);
		} else {
			inviteButton = resources.createTextButton(LocaleManager.getString3(R.string.moi_ra),
					"ingame_btn_normal", "ingame_btn_focus", 10, midGap,
					buttonHeight);
			placeButton(inviteButton, 7);
			addButton(inviteButton, 10, true);

			doneButton = resources.createTextButton(LocaleManager.getString3(R.string.xong),
					"ingame_btn_normal", "ingame_btn_focus", 10, midGap,
					buttonHeight);
			placeButton(doneButton, 7);
			addButton(doneButton, 11, true);
		}
	}

	public static TextButtonStyle createDefaultStyle() {

		return createStyle("ingame_btn_normal", "ingame_btn_focus");

	}

	public static TextButtonStyle createStyle(String atlasRegionUp,
			String atlasRegionDown) {
		return Game
				.getInstance()
				.getStyleFactory()
				.createTextButtonStyle(atlasRegionUp, atlasRegionDown, 0.4f,
						0.3f);
	}

	/**
	 * One SimpleEvent is made per button and reused on every click, with only its input event
	 * updated before each dispatch.
	 */
	private void addCommandListener(Button button, final int id) {
		button.addListener(new ClickListener() {
			SimpleEvent event = new SimpleEvent(id);

			@Override
			public void clicked(InputEvent inputEvent, float x, float y) {
				super.clicked(inputEvent, x, y);
				if (interactive) {
					event.setInputEvent(inputEvent);
					getController().dispatch(event);
				}
			}
		});
	}

	private void addWaitButton() {
		TextButton waitButton = resources.createTextButton(LocaleManager.getString3(R.string.wait_to_play_button),
				buttonStyle, buttonWidth * 0.75f, buttonHeight);
		addButton(waitButton, 13, true);
		// Placed at slot 7, then moved left by its own width plus one spacing, so it ends just
		// left of that slot. With scaleX 1, a slot at x 400 and width 90 gives x = 400 - 90 - 20 =
		// 290.
		placeButton(waitButton, 7);
		waitButton.setPosition(waitButton.getX() - waitButton.getWidth() - buttonSpacing, waitButton.getY());
	}

	public TextButton addTextButton(String caption, int position, int id) {
		return addStyledTextButton(caption, position, id, buttonStyle);
	}

	public TextButton addStyledTextButton(String caption, final int slotPosition, final int id,
			TextButtonStyle style) {
		// A null style falls back to the bar's default style.
		TextButton button = resources.createTextButton(caption, (style == null) ? buttonStyle : style,
				buttonWidth, buttonHeight);
		addButton(button, id, true);
		placeButton(button, slotPosition);
		return button;
	}

	public void placeButtonById(int id, int position) {
		Button button = buttonList.findButton(id);
		if(button != null) placeButton(button, position);
	}

	// position is a slot index: 0-12 along the main row, or 7-9 in the sub bar
	public void placeButton(Button button, int position) {
		// In the main row the chosen slot value becomes the button's x, and y is always gap. A
		// position outside 0-12 leaves x at 0. Slots 0-2 hold the same values as 6-8, because
		// computeSlots copies the mid slots into farSlots.
		float yPos = 0;
		if (!twoRowLayout) {
			switch (position) {
			case 0:
				yPos = farSlots[0];
				break;
			case 1:
				yPos = farSlots[1];
				break;
			case 2:
				yPos = farSlots[2];
				break;
			case 3:
				yPos = nearSlots[0];
				break;
			case 4:
				yPos = nearSlots[1];
				break;
			case 5:
				yPos = nearSlots[2];
				break;
			case 6:
				yPos = midSlots[0];
				break;
			case 7:
				yPos = midSlots[1];
				break;
			case 8:
				yPos = midSlots[2];
				break;
			case 9:
				yPos = midSlots[3];
				break;
			case 10:
				yPos = lastSlots[0];
				break;
			case 11:
				yPos = lastSlots[1];
				break;
			case 12:
				yPos = lastSlots[2];
				break;
			default:
				break;
			}
			button.setPosition((int) yPos, gap);
		} else {
			// In the sub bar x is the sub bar's own x and the slot value is the y. A position
			// other than 7-9 gives y 0.
			float xPos = subBar.getX();
			if (position == 9) {
				yPos = subBarSlots[0];
			} else if (position == 8) {
				yPos = subBarSlots[1];
			} else if (position == 7) {
				yPos = subBarSlots[2];
			}
			button.setPosition((int) xPos, (int) yPos);
		}
	}

	/**
	 * Splits the free horizontal space into gaps between slots. Each gap is clamped at zero at the
	 * end, so a crowded screen packs buttons with only buttonSpacing between them.
	 */
	public void computeGaps() {
		Transform firstChipStackTransform = getLayout().getLoader().getFirstChipStack();
		if (!getLayout().hasChipStacks()) {
			// With scaleX 1, a menu button at 10 that is 60 wide and a chat button at 700 give
			// (700 - 70 - 120) / 3 = 170.
			leftGap = (chatButton.getX() - menuButton.getX() - menuButton.getWidth() - buttonSpacing * 6) / 3;
		} else {
			leftGap = (chatButton.getX() - firstChipStackTransform.posX - ScreenScale.cardWidth - buttonSpacing * 2)
					/ 3;
		}
		// Half the room between the menu button's right edge and the main pot, after 1.5 spacings.
		midGap = (getLayout().getLoader().getMainPot().posX - menuButton.getX() - menuButton.getWidth()
				- buttonSpacing * 1.5f) / 2;
		Transform rightChipStackTransform = getLayout().getLoader().getLastChipStack();

		// With no last chip stack, rightGap keeps its initial 130 * scaleX. Otherwise it takes the
		// smaller of half the room between that stack and the chat button, or the room between the
		// menu button and the stack.
		if (rightChipStackTransform != null) {
			rightGap = Math.min(
					(chatButton.getX() - rightChipStackTransform.posX - ScreenScale.cardWidth - buttonSpacing * 2) / 2,
					rightChipStackTransform.posX - (menuButton.getX() + menuButton.getWidth()) - buttonSpacing);

		}
		leftGap = Math.max(leftGap, 0);
		midGap = Math.max(midGap, 0);
		rightGap = Math.max(rightGap, 0);
	}

	private void computeSlots() {
		if (!getLayout().hasChipStacks()) {
			// Without chip stacks the near slots run rightward from the menu button. Continuing
			// the example, they land at 110, 300 and 490.
			nearSlots[0] = menuButton.getX() + menuButton.getWidth() + buttonSpacing * 2;
			nearSlots[1] = nearSlots[0] + buttonSpacing + leftGap;
			nearSlots[2] = nearSlots[1] + buttonSpacing + leftGap;
		} else {
			// With chip stacks they run leftward from the chat button, each leftGap plus half a
			// spacing apart.
			nearSlots[2] = chatButton.getX() - buttonSpacing / 2 - leftGap;
			nearSlots[1] = nearSlots[2] - buttonSpacing / 2 - leftGap;
			nearSlots[0] = nearSlots[1] - buttonSpacing / 2 - leftGap;
		}

		float hBtnSpace = buttonSpacing / 2.0f;
		float mainPotCenter = getLayout().getLoader().getMainPot().posX;
		// Slots 0 and 1 step left of the pot's x, and slot 2 sits to its right, one card width
		// plus half a spacing away.
		midSlots[1] = mainPotCenter - hBtnSpace - midGap;
		midSlots[0] = midSlots[1] - hBtnSpace - midGap;
		midSlots[2] = mainPotCenter + ScreenScale.cardWidth + hBtnSpace;
		farSlots[0] = midSlots[0];
		farSlots[1] = midSlots[1];
		farSlots[2] = midSlots[2];

		Transform lastChipStackTransform = getLayout().getLoader().getLastChipStack();
		if (lastChipStackTransform != null) {
			lastSlots[0] = lastChipStackTransform.posX - hBtnSpace - rightGap;
			lastSlots[1] = lastChipStackTransform.posX + ScreenScale.cardWidth + hBtnSpace;
			lastSlots[2] = lastSlots[1] + buttonSpacing + rightGap;
		}

		if (twoRowLayout) {
			// Stacks upward from bottomOffset one button height at a time. With scaleY 1 this
			// gives 5, 50 and 95, so sub-bar position 9 is the lowest and 7 the highest.
			subBarSlots[0] = bottomOffset;
			subBarSlots[1] = subBarSlots[0] + buttonHeight + smallOffset;
			subBarSlots[2] = subBarSlots[1] + buttonHeight + smallOffset;
		}
	}

	/**
	 * Only buttons visible now are recorded, so a second call before enableButtons records nothing
	 * new.
	 */
	public void disableButtons() {
		interactive = false;
		List<Button> list = buttonList.getButtons();
		for (Button button : list) {
			if (button.isVisible()) {
				hiddenButtons.add(button);
				button.setVisible(false);
			}
		}

	}

	/**
	 * Shows every recorded button, including those requested while disabled, and then clears the
	 * list.
	 */
	public void enableButtons() {

		interactive = true;
		for (Button button : hiddenButtons) {
			button.setVisible(true);
		}
		hiddenButtons.clear();

	}
}
