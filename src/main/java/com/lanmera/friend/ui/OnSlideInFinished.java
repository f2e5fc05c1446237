/*
 * Runs after the panel slides in: sets panelOnLeft, clears animating, and moves the dimmer so it
 * starts at the screen's left edge beside the panel.
 */
package com.lanmera.friend.ui;

import com.lanmera.core.action.ActionFactory;

class OnSlideInFinished implements Runnable {
	final FriendPanel panel;

	OnSlideInFinished(FriendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.panelOnLeft = true;
		panel.animating = false;
		panel.overlay.addAction(ActionFactory.moveTo(-(FriendPanel.screenWidth - panel.background.getWidth()), 0));
	}
}
