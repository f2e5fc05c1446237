/*
 * Maps integer ids to buttons using two parallel lists kept index-aligned: an id's index in ids is
 * its button's index in buttons. Each method is synchronized on the registry, and lookups return
 * null when an id is absent.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.ArrayList;
import java.util.List;

public class ButtonRegistry {
	final ActionBar owner;
	List<Button> buttons;
	List<Integer> ids;

	public ButtonRegistry(ActionBar owner) {
		this.owner = owner;
		buttons = new ArrayList<Button>();
		ids = new ArrayList<Integer>();

	}

	public synchronized Button findButton(Integer id) {
		int index = ids.indexOf(id);
		if (index >= 0) {
			return buttons.get(index);
		}
		return null;
	}

	public synchronized void putButton(Integer id, Button button) {
		int index = ids.indexOf(id);
		if (index >= 0) {
			buttons.set(index, button);

		} else {
			ids.add(id);
			buttons.add(button);
		}
	}

	public synchronized void removeButton(Integer id) {
		int index = ids.indexOf(id);
		if (index >= 0) {
			ids.remove(index);
			buttons.remove(index);
		}
	}

	/**
	 * Returns the internal list itself, so callers see later changes.
	 */
	public synchronized List<Button> getButtons() {
		return buttons;
	}
}
