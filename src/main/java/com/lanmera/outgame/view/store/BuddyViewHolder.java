/*
 * Holds a friend row's checkbox and name view, stored as that row's tag.
 */
package com.lanmera.outgame.view.store;

import android.widget.CheckBox;
import android.widget.TextView;

class BuddyViewHolder {

	final BuddyListAdapter adapter;

	BuddyViewHolder(BuddyListAdapter adapter) {
		this.adapter = adapter;
	}

	public CheckBox checkBox;
	public TextView nameText;
}
