/*
 * Holds the views of one buddy row so that getView finds them once when a row is inflated and
 * reads them from the row's tag afterwards.
 */
package com.lanmera.outgame.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BuddyViewHolder {
	final BuddyListAdapter owner;

	BuddyViewHolder(BuddyListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * The two groups are switched between visible and gone by the buddy's expanded flag.
	 */
	public RelativeLayout mainGroup;
	public RelativeLayout altGroup;
	public ImageView avatar;
	public TextView nameText;
	public ImageView stateIcon;
	public ImageView lockIcon;
	public TextView roomText;
	public ImageView closeButton;
	public TextView chatButton;
	public TextView toRoomButton;
	public TextView profileButton;
	public TextView chatNotify;
	View divider2;
	View divider1;
}
