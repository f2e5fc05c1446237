/*
 * Holds one avatar row's icon and name views so getView skips repeated lookups.
 */
package com.lanmera.outgame.view.profile;

import android.widget.ImageView;
import android.widget.TextView;

class AvatarViewHolder {
	final AvatarListAdapter adapter;
	public ImageView icon;
	public TextView name;

	AvatarViewHolder(AvatarListAdapter adapter) {
		this.adapter = adapter;
	}
}
