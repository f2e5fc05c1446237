/*
 * Caches one property row's views, looked up once by PropertyListAdapter.getView and stored as the
 * row's tag for reuse on later binds.
 */
package com.lanmera.outgame.view.profile;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PropertyViewHolder {
	final PropertyListAdapter adapter;
	public ImageView icon;
	public TextView sender;
	public TextView name;
	public Button useButton, deleteButton;
	public TextView count;
	public TextView endTime;

	PropertyViewHolder(PropertyListAdapter adapter) {
		this.adapter = adapter;
	}
}
