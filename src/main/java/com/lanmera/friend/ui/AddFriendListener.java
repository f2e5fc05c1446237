/*
 * Turns a click on the add-friend button into a SimpleEvent with code 106 and dispatches it
 * through the panel's controller.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.ui.event.SimpleEvent;

class AddFriendListener extends ClickListener {
	final FriendPanel panel;
	/**
	 * One event instance is reused for every click; only its input event is replaced each time.
	 */
	SimpleEvent simpleEvent = new SimpleEvent(106);

	AddFriendListener(FriendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		simpleEvent.setInputEvent(event);
		panel.getController().dispatch(simpleEvent);
	}
}
