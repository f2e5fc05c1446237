/*
 * Builds a sliding friend panel with a search field on top, a scrollable table of friend rows, and
 * an add-friend button at the bottom, over a full-screen transparent image whose clicks toggle it.
 * setFriends rebuilds the table, and typing in the search field re-filters the stored list.
 * Presence updates from TimedInfo and ScheduledInfo change the stored FriendInfo and patch the
 * matching row's children by fixed index. Each row is a container named after the friend that
 * holds a content group and a hidden action bar with chat, invite and close listeners. toggle
 * slides the panel in or out, and the slide-finished callbacks reset animating and panelOnLeft.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.game.title.GameTitles;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.TimedInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class FriendPanel extends PositionedGroup {

	/**
	 * Screen size is read once when the class loads. It is package-visible because the slide
	 * callbacks compute the dimmer offset from it.
	 */
	static final int screenWidth = Gdx.graphics.getWidth();
	private static final int screenHeight = Gdx.graphics.getHeight();

	/**
	 * Sizes are design units scaled by ScreenScale.uniformScale; rowWidth is also the panel's
	 * width and each row's width.
	 */
	private static final float rowWidth = ScreenScale.uniformScale * 300f;
	private static final float avatarSize = ScreenScale.uniformScale * 55f;

	private static final float tinyGap = ScreenScale.uniformScale * 2f;
	private static final float margin = ScreenScale.uniformScale * 10;
	private static final float lineGap = ScreenScale.uniformScale * 3;
	private static final float lineWidth = ScreenScale.uniformScale * 1;
	private static final float chatButtonWidth = ScreenScale.uniformScale * 70;
	private static final float denBanButtonWidth = ScreenScale.uniformScale * 127;
	private static final float closeButtonWidth = ScreenScale.uniformScale * 46;
	/**
	 * Chat, invite and close widths plus two 1-unit separators: 70 + 127 + 46 + 2 = 245 units.
	 */
	private static final float actionBarWidth = chatButtonWidth + denBanButtonWidth + closeButtonWidth + lineWidth * 2;
	/**
	 * Buttons are 55 - 3 = 52 units tall, and separators are 10 shorter at 42, centred vertically
	 * in that height.
	 */
	private static final float buttonHeight = avatarSize - lineGap;
	private static final float separatorHeight = buttonHeight - ScreenScale.uniformScale * 10;

	Image background;
	Image overlay;
	/**
	 * Set by the slide callbacks, true after sliding in and false after sliding out; toggle picks
	 * the direction from it.
	 */
	boolean panelOnLeft;
	/**
	 * Keeps toggle from starting a second slide before the running slide's callback clears it.
	 */
	boolean animating;

	private Table friendTable;
	private ScrollPane scrollPane;
	private TextButton addFriendButton;

	/**
	 * Holds the list that searching filters. setFriends keeps the first list it receives and later
	 * only lists passed with reset true, so filtered lists are drawn but never stored.
	 */
	private List<FriendInfo> friends = new ArrayList<FriendInfo>();
	private boolean friendsLoaded = false;
	private TextField searchField;

	public FriendPanel() {
		buildLayout();
	}

	/**
	 * Creation order matters: the scroll pane's size reads the add button's and search field's
	 * heights and the background's width, and the background reads the size set just before it.
	 * Actors are added back to front, so the full-screen dimmer lies under the panel's own parts.
	 */
	private void buildLayout() {
		this.addFriendButton = resources.createTextButton(LocaleManager.getString3(R.string.add_friend),
				ActionBar.createDefaultStyle(), rowWidth, ActionBar.buttonHeight);

		setSize(rowWidth, screenHeight);
		setVisible(false);

		createDimmer();
		createBackground();
		createSearchField();
		createScrollPane();

		addActor(overlay);
		addActor(background);
		addActor(searchField);
		addActor(scrollPane);
		addActor(addFriendButton);

		addFriendButton.addListener(new AddFriendListener(this));
	}

	private void createSearchField() {
		BitmapFont font = resources.getDefaultFont();
		Drawable cursor = resources.getRegionDrawable("edit_text_cusor");
		NinePatchDrawable selection = resources.getNinePatchDrawable("opacity_45_black_bkg");
		NinePatchDrawable background = resources.makeNinePatchDrawable("menu_search_text_field_bg", 10, 10, 5, 5);
		TextFieldStyle style = new TextFieldStyle(font, Color.WHITE, cursor, selection, background);
		searchField = new TextField("", style);
		searchField.setMessageText(LocaleManager.getString3(R.string.tim_kiem));
		searchField.setWidth(rowWidth - margin * 2);
		// Pinned to the top of the panel, one margin in from the left, right and top edges.
		searchField.setPosition(margin, screenHeight - searchField.getHeight() - margin);
		searchField.setTextFieldListener(new SearchTextListener(this));
	}

	/**
	 * Matches names by case-insensitive substring, so keyword "an" keeps "Lan" and "ANH". An empty
	 * keyword shows the whole stored list again. The result is drawn with reset false, so friends
	 * stays unfiltered.
	 */
	void filterFriends(String keyword) {
		List<FriendInfo> result = new ArrayList<FriendInfo>();
		if (keyword.length() != 0) {
			for (FriendInfo friend : friends) {
				if (friend.name.toLowerCase().contains(keyword.toLowerCase())) {
					result.add(friend);
				}
			}
		} else {
			result.addAll(friends);
		}
		setFriends(result, false);
	}

	private void createScrollPane() {
		friendTable = new Table();
		friendTable.setWidth(rowWidth);

		ScrollPaneStyle style = new ScrollPaneStyle();
		style.background = resources.getRegionDrawable("bg_transparent");
		scrollPane = new ScrollPane(friendTable, style);
		// Fills the height between the add button and the search field, less two margins. With a
		// 720 screen, a 40 field, a 60 button and a 10 margin it is 600 tall, placed just above
		// the button.
		scrollPane.setSize(background.getWidth(), screenHeight - searchField.getHeight() - addFriendButton.getHeight()
				- margin * 2);
		scrollPane.setPosition(0, addFriendButton.getHeight());
	}

	/**
	 * Updates the online flag of every friend with the response's name. It swaps the status icon,
	 * child 4 of the row content, when that row is in the table; a null response changes nothing.
	 */
	public void showTimedInfo(TimedInfo response) {
		if (response.response != null) {
			for (int i = 0; i < friends.size(); i++) {
				FriendInfo friendInfo = friends.get(i);
				if (friendInfo.name.equals(response.response.getName())) {
					friendInfo.online = response.response.isOnline();

					Group row = findRow(friendInfo.name);
					if (row != null) {
						Image image = (Image) row.getChildren().get(4);
						image.setDrawable(resources.getRegionDrawable(getStatusIcon(friendInfo)));
					}
				}
			}
		}
	}

	/**
	 * Ignored while pending. For the first friend matching the response name, it stores the new
	 * status, refreshes the icon, then copies $mood and gr when present. A new room code also
	 * re-lays out the row's labels if the row is shown.
	 */
	public void updateFriendInfo(ScheduledInfo scheduledInfo) {
		if (!scheduledInfo.pending) {
			for (int i = 0; i < friends.size(); i++) {
				FriendInfo friendInfo = friends.get(i);
				if (friendInfo.name.equals(scheduledInfo.response.getName())) {
					friendInfo.status = scheduledInfo.response.getStatus();
					Group row = findRow(friendInfo.name);
					if (row != null) {
						Image statusIcon = (Image) row.getChildren().get(4);
						statusIcon.setDrawable(resources.getRegionDrawable(getStatusIcon(friendInfo)));
					}

					if (scheduledInfo.response.hasKey("$mood")) {
						friendInfo.mood = scheduledInfo.response.getValue("$mood").asString();
					}

					if (scheduledInfo.response.hasKey("gr")) {
						friendInfo.roomCode = scheduledInfo.response.getValue("gr").asString();
						if (row == null) {
							// With no row to re-lay out, the stored friend already holds the new
							// values.
							break;
						}

						// Index 3 is the yellow label that takes the room text and index 2 is the
						// name label, following createRowContent's child order; both branches
						// repeat that method's two layouts.
						Label nameLabel = (Label) row.getChildren().get(3);
						Image image = (Image) row.getChildren().get(1);
						Label statusLabel = (Label) row.getChildren().get(2);
						String statusText = getStatusText(friendInfo);

						if (statusText != null) {
							nameLabel.setVisible(true);
							nameLabel.setText(statusText);
							nameLabel.setPosition(image.getWidth() + margin, image.getY());
							nameLabel.setHeight(avatarSize / 2);
							statusLabel.setHeight(avatarSize / 2);
							statusLabel.setY(nameLabel.getY() + nameLabel.getHeight());
						} else {
							nameLabel.setVisible(false);
							statusLabel.setHeight(avatarSize);
							statusLabel.setY(image.getY());
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Swaps child 0 of the row content, the transparent click overlay, between the focus
	 * background and transparent. Only the first friend with that name is touched, and nothing
	 * happens if its row is not shown.
	 */
	public void highlightFriend(String friendName, boolean highlight) {
		for (int i = 0; i < friends.size(); i++) {
			FriendInfo friendInfo = friends.get(i);
			if (friendInfo.name.equals(friendName)) {
				Group row = findRow(friendInfo.name);
				if (row == null) {
					break;
				}
				Image background = (Image) row.getChildren().get(0);
				if (highlight) {
					background.setDrawable(resources.getNinePatchDrawable("bg_row_menu_focus"));
				} else {
					background.setDrawable(resources.getNinePatchDrawable("bg_transparent"));
				}
				break;
			}
		}
	}

	private Group getRow(int i) {
		return (Group) ((Group) friendTable.getChildren().get(i)).getChildren().get(0);
	}

	/**
	 * The content group of the row container named after the friend, or null when that friend is
	 * not shown in the table.
	 */
	private Group findRow(String name) {
		Group container = (Group) friendTable.findActor(name);
		if (container == null || container.getChildren().size == 0) {
			return null;
		}
		return (Group) container.getChildren().get(0);
	}

	/**
	 * Room text appears only for an online friend whose status is available, busy or away and who
	 * has a non-empty room code. The code needs at least five characters, or substring throws; for
	 * "ABC0712" the result is the title for "ABC" followed by " - P07 - B12".
	 */
	private String getStatusText(FriendInfo friendInfo) {
		if (friendInfo.roomCode != null && friendInfo.roomCode.length() > 0 && friendInfo.online
				&& (friendInfo.status.equals(PresenceStatus.AVAILABLE) || friendInfo.status
						.equals(PresenceStatus.BUSY) || friendInfo.status.equals(PresenceStatus.AWAY))) {
			// room code: 3-char game code, 2-char level, then board index
			String gameCode = friendInfo.roomCode.substring(0, 3);
			String boardLevel = friendInfo.roomCode.substring(3, 5);
			String boardIndex = friendInfo.roomCode.substring(5);
			String statusText = GameTitles.getGameTitle(gameCode) + " - P" + boardLevel + " - B" + boardIndex;
			return statusText;
		}
		return null;
	}

	/**
	 * Offline friends and any status other than available, busy or away get the offline icon.
	 */
	private String getStatusIcon(FriendInfo friendInfo) {
		return (friendInfo.online && PresenceStatus.AVAILABLE.equals(friendInfo.status)) ? "mxh_buddy_online_ico"
				: (friendInfo.online && PresenceStatus.BUSY.equals(friendInfo.status)) ? "mxh_buddy_busy_ico"
						: (friendInfo.online && PresenceStatus.AWAY.equals(friendInfo.status)) ? "mxh_buddy_away_ico"
								: "mxh_buddy_offline_ico";
	}

	/**
	 * Rebuilds the table from the list argument, one row per entry, whether or not that list is
	 * stored. friends is replaced on the first call and whenever reset is true.
	 */
	public void setFriends(List<FriendInfo> friends, boolean reset) {
		if (!friendsLoaded) {
			friendsLoaded = true;
			this.friends = friends;
		}

		if (reset) {
			this.friends = friends;
		}

		friendTable.clear();
		for (FriendInfo friendInfo : friends) {
			Group row = createRow(friendInfo);
			friendTable.add(row);
			friendTable.row();
		}
		// pad the list to at least 8 rows with empty placeholder rows
		int placeholderCount = 8 - friends.size();
		// Three friends give five empty rows; eight or more give none, since the count is then
		// zero or negative.
		if (placeholderCount > 0) {
			// One placeholder named "clone" is shared by every padding row, and createRow leaves
			// its container empty.
			FriendInfo placeholder = new FriendInfo();
			placeholder.name = "clone";
			for (int i = 0; i < placeholderCount; i++) {
				Group row = createRow(placeholder);
				friendTable.add(row);
				friendTable.row();
			}
		}
	}

	/**
	 * The container is named after the friend so findRow can locate it, and holds the content at
	 * index 0 as findRow expects. The hidden action bar is added after it so the bar draws on top,
	 * starting right of the avatar.
	 */
	private Group createRow(FriendInfo friendInfo) {
		Group container = new Group();
		container.setSize(rowWidth, avatarSize + tinyGap);
		container.setName(friendInfo.name);
		if (!friendInfo.name.equals("clone")) {
			Group actionBar = createActionBar(friendInfo);
			Group rowContent = createRowContent(friendInfo, actionBar);
			actionBar.setX(avatarSize);
			container.addActor(rowContent);
			container.addActor(actionBar);
		}
		return container;
	}

	/**
	 * Other methods rely on this child order by index: 0 overlay, 1 avatar, 2 name, 3 status, 4
	 * status icon, 5 lock icon, 6 line. All but the overlay ignore touches, so a tap anywhere on
	 * the row reaches the overlay and opens the action bar.
	 */
	private Group createRowContent(FriendInfo friendInfo, final Group actionBar) {
		Group row = new Group();

		Image avatar = resources.createImage("ingame_user_default");
		Game.getInstance().getNotifier().setStatusIcon(friendInfo.name, avatar, (byte) 1);
		avatar.setSize(avatarSize, avatarSize);
		avatar.setTouchable(Touchable.disabled);

		Label nameLabel = resources.createLabel(friendInfo.name, resources.labelStyle);
		nameLabel.setX(avatar.getWidth() + margin);
		nameLabel.setTouchable(Touchable.disabled);

		Label statusLabel = resources.createLabel("", resources.labelStyle, Color.YELLOW);
		statusLabel.setTouchable(Touchable.disabled);

		String statusText = getStatusText(friendInfo);
		// With room text, the name sits in the top half and the status in the bottom half of the
		// avatar's height; without it, the name fills the whole height.
		if (statusText != null) {
			statusLabel.setVisible(true);
			statusLabel.setText(statusText);
			statusLabel.setPosition(avatar.getWidth() + margin, avatar.getY());
			statusLabel.setHeight(avatarSize / 2);
			nameLabel.setHeight(avatarSize / 2);
			nameLabel.setY(statusLabel.getY() + statusLabel.getHeight());
		} else {
			statusLabel.setVisible(false);
			nameLabel.setHeight(avatarSize);
			nameLabel.setY(avatar.getY());
		}

		Image line = resources.createImage("menu_line", 0, rowWidth, tinyGap);
		line.setY(avatar.getY() - line.getHeight());
		line.setTouchable(Touchable.disabled);

		Image statusIcon = resources.createImage(getStatusIcon(friendInfo));
		// The status icon is centred vertically against the avatar, one margin in from the row's
		// right edge, and the lock icon sits one margin left of it.
		statusIcon.setPosition(rowWidth - statusIcon.getWidth() - margin, (avatarSize - statusIcon.getHeight()) / 2);
		statusIcon.setTouchable(Touchable.disabled);

		Image lockIcon = resources.createImage("mxh_buddy_lock_ico");
		lockIcon.setPosition(statusIcon.getX() - lockIcon.getWidth() - margin, statusIcon.getY());
		lockIcon.setTouchable(Touchable.disabled);
		if (friendInfo.blocked) {
			lockIcon.setVisible(true);
		} else {
			lockIcon.setVisible(false);
		}

		Image overlay = resources.createImage("bg_transparent");
		overlay.setSize(rowWidth, avatarSize);
		overlay.setY(avatar.getY());
		overlay.addListener(new ShowActionBarListener(this, actionBar));

		row.addActor(overlay);
		row.addActor(avatar);
		row.addActor(nameLabel);
		row.addActor(statusLabel);
		row.addActor(statusIcon);
		row.addActor(lockIcon);
		row.addActor(line);

		return row;
	}

	/**
	 * Lays the pieces left to right, each starting at the previous one's right edge: chat 0-70,
	 * separator at 70, invite 71-198, separator at 198, close 199-245 units. Every listener gets
	 * the container so it can hide the bar, which starts hidden.
	 */
	private Group createActionBar(final FriendInfo friendInfo) {
		Group container = new Group();

		Image background = resources.createImage("item_invite_play_bg", 5, actionBarWidth, buttonHeight);

		Group chatGroup = new Group();
		chatGroup.setSize(chatButtonWidth, buttonHeight);

		Label buttonLabel = resources.createLabel(LocaleManager.getString3(R.string.chat), resources.boldLabelStyle,
				Color.YELLOW);
		buttonLabel.setTouchable(Touchable.disabled);
		buttonLabel.setPosition((chatGroup.getWidth() - buttonLabel.getWidth()) / 2,
				(chatGroup.getHeight() - buttonLabel.getHeight()) / 2);
		chatGroup.addActor(buttonLabel);

		Image line = resources.createImage("menu_line", 0, lineWidth, separatorHeight);
		line.setX(chatGroup.getX() + chatGroup.getWidth());
		line.setY((buttonHeight - line.getHeight()) / 2);

		Group denBanGroup = new Group();
		denBanGroup.setSize(denBanButtonWidth, buttonHeight);

		Label denBanLabel = resources.createLabel(LocaleManager.getString3(R.string.den_ban), resources.boldLabelStyle,
				Color.YELLOW);
		denBanLabel.setPosition((denBanGroup.getWidth() - denBanLabel.getWidth()) / 2,
				(denBanGroup.getHeight() - denBanLabel.getHeight()) / 2);
		denBanGroup.setX(line.getX() + line.getWidth());
		denBanGroup.addActor(denBanLabel);

		Image line2 = resources.createImage("menu_line", 0, lineWidth, separatorHeight);
		line2.setX(denBanGroup.getX() + denBanGroup.getWidth());
		line2.setY((buttonHeight - line2.getHeight()) / 2);

		Group closeGroup = new Group();
		closeGroup.setSize(closeButtonWidth, buttonHeight);
		closeGroup.setX(line2.getX() + line2.getWidth());

		Image close = resources.createImage("btn_close_invite_play_normal");
		close.setPosition((closeGroup.getWidth() - close.getWidth()) / 2, (closeGroup.getHeight() - close.getHeight())
				/ 2);

		closeGroup.addActor(close);

		chatGroup.addListener(new ChatActionListener(this, container, friendInfo));
		denBanGroup.addListener(new InviteActionListener(this, container, friendInfo));
		closeGroup.addListener(new HideActionBarListener(this, container));

		container.addActor(background);
		container.addActor(chatGroup);
		container.addActor(line);
		container.addActor(denBanGroup);
		container.addActor(line2);
		container.addActor(closeGroup);
		container.setVisible(false);

		return container;
	}

	/**
	 * A full-screen transparent image whose clicks toggle the panel; the slide callbacks shift it
	 * so it covers the screen beside the panel.
	 */
	private void createDimmer() {
		this.overlay = resources.createImage("bg_transparent", 1, screenWidth, screenHeight);
		overlay.addListener(new TogglePanelListener(this));
	}

	private void createBackground() {
		this.background = resources.createImage("bg_menu_friend", 1, getWidth(), getHeight());
	}

	/**
	 * Ignored while a slide runs. With panelOnLeft set, it slides the panel over 0.3 seconds to x
	 * equal to the screen width, off the right edge, and OnSlideOutFinished hides it. Otherwise it
	 * slides to screen width minus panel width so the right edges meet, and OnSlideInFinished
	 * follows.
	 */
	public void toggle() {
		if (animating) {
			return;
		}

		animating = true;
		// The panel must be visible before sliding in; the slide-out callback hides it again.
		setVisible(true);
		if (panelOnLeft) {
			addAction(ActionFactory.sequence(ActionFactory.moveTo(screenWidth, 0, 0.3f),
					ActionFactory.run(new OnSlideOutFinished(this))));
		} else {
			addAction(ActionFactory.sequence(ActionFactory.moveTo(screenWidth - this.getWidth(), 0, 0.3f),
					ActionFactory.run(new OnSlideInFinished(this))));
		}
	}
}
