/*
 * Re-filters the friend list on every key typed in the search field, using the field's whole
 * current text rather than the key alone.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

class SearchTextListener implements TextFieldListener {
	final FriendPanel panel;

	SearchTextListener(FriendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyTyped(TextField textField, char key) {
		panel.filterFriends(textField.getText());
	}
}
