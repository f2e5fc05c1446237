/*
 * Handles the den_ban button in a friend row's action bar. When leaving is allowed, it hides the
 * bar and asks the controller to move to the friend's room. It shows a notice instead when the
 * friend has no room code or is in the current room.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.text.PromptMessages;
import com.lanmera.net.friend.model.FriendInfo;

import gp.gamedanhbaimega68.gma576.R;

class InviteActionListener extends ClickListener {
	final FriendPanel panel;
	final Group group;
	final FriendInfo friend;

	InviteActionListener(FriendPanel panel, Group group, FriendInfo friend) {
		this.panel = panel;
		this.group = group;
		this.friend = friend;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// This check runs before the sound and the hiding, so a refused tap only shows prompt 15
		// and leaves the action bar open.
		if (panel.getLayout().getGameController().cannotLeave()) {
			Dialogs.showAlert(PromptMessages.getPrompt((short) 15));
			return;
		}
		SoundPlayer.play("sound/audio_btn_click.mp3");
		group.setVisible(false);
		if (friend.roomCode != null && friend.roomCode.length() > 0) {
			if (friend.roomCode.equals(panel.getLayout().getGameController().getRoom().b())) {
				Game.getInstance()
						.getNotifier()
						.showNotice(LocaleManager.getString3(R.string.ban_dang_trong_ban_nay));
				return;
			}

			// Event 9 carries the friend's room code under key "tb" for the controller to act on.
			MappedEvent moveToBoard = new MappedEvent(9);
			moveToBoard.putValue("tb", friend.roomCode);
			panel.getController().dispatch(moveToBoard);
		} else {
			Game.getInstance().getNotifier()
					.showNotice(LocaleManager.getString3(R.string.nguoi_choi_khong_o_trong_game));
		}
	}
}
