/*
 * Opens a friend row's action bar: a click on the row's transparent overlay plays the button sound
 * and makes the bar visible until a bar button hides it.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.util2.SoundPlayer;

class ShowActionBarListener extends ClickListener {
	final FriendPanel panel;
	final Group group;

	ShowActionBarListener(FriendPanel panel, Group group) {
		this.panel = panel;
		this.group = group;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		SoundPlayer.play("sound/audio_btn_click.mp3");
		group.setVisible(true);
	}
}
