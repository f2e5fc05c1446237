/*
 * Handles the chat button in a friend row's action bar by playing the click sound and hiding the
 * bar. It then refuses a friend seated in the current game, shows a notice for a blocked friend,
 * or has the notifier invite the friend by name.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.net.friend.model.FriendInfo;

import gp.gamedanhbaimega68.gma576.R;

class ChatActionListener extends ClickListener {
	final FriendPanel panel;
	final Group group;
	final FriendInfo friend;

	ChatActionListener(FriendPanel panel, Group group, FriendInfo friend) {
		this.panel = panel;
		this.group = group;
		this.friend = friend;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		SoundPlayer.play("sound/audio_btn_click.mp3");
		group.setVisible(false);
		if (panel.getLayout().getGameController().hasPlayer(friend.name)) {
			Game.getInstance()
					.getNotifier()
					.showNotice(LocaleManager.getString3(R.string.ban_khong_duoc_chat_voi_ban_be_dang_choi_trong_ban));
			// Returns before the highlight and seat-count changes below, which run in both the
			// blocked and the invite cases.
			return;
		}
		if (friend.blocked) {
			Game.getInstance().getNotifier()
					.showNotice(LocaleManager.getString3(R.string.nguoi_choi_da_bi_khoa));
		} else {
			Game.getInstance().getNotifier().inviteFriend(friend.name);
		}
		panel.highlightFriend(friend.name, false);
		panel.getLayout().updateSeatCount(-1);
	}
}
