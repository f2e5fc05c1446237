/*
 * Clicking the dimmer behind the friend panel calls toggle, which ignores the click while a slide
 * is still running.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TogglePanelListener extends ClickListener {
	final FriendPanel panel;

	TogglePanelListener(FriendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		panel.toggle();
	}
}
