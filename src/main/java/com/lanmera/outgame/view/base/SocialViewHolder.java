/*
 * Keeps the avatar, name and unread-count views of one social row for reuse.
 */
package com.lanmera.outgame.view.base;

import android.widget.ImageView;
import android.widget.TextView;

class SocialViewHolder {
	final SocialListAdapter adapter;

	SocialViewHolder(SocialListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView avatar;
	public TextView nameText;
	public TextView msgCount;
}
