package com.lanmera.friend.ui;

import com.lanmera.core.action.ActionFactory;

/**
 * Runs after the panel slides off the right edge: hides it, clears panelOnLeft and animating, and
 * moves the dimmer back by the offset the slide-in applied.
 */
class OnSlideOutFinished implements Runnable {
	final FriendPanel panel;

	OnSlideOutFinished(FriendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.setVisible(false);
		panel.panelOnLeft = false;
		panel.animating = false;
		panel.overlay.addAction(ActionFactory.moveTo(FriendPanel.screenWidth - panel.background.getWidth(), 0));
	}
}
