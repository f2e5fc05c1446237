/*
 * Runs when a notification's scroll ends: it shows the next message from
 * BaseBoard.pendingMessages, or hides the bar and clears GameStage.loaded once the queue is empty.
 */
package com.lanmera.friend.ui;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.ui.GameStage;

class ShowNextNotification implements Runnable {
	final NotificationBar notificationBar;

	ShowNextNotification(NotificationBar notificationBar) {
		this.notificationBar = notificationBar;
	}

	@Override
	public void run() {
		if (!BaseBoard.pendingMessages.isEmpty()) {
			notificationBar.showMessage(BaseBoard.pendingMessages.poll());
		} else {
			notificationBar.hideAll();
			GameStage.loaded = false;
		}
	}
}
