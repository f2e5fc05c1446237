/*
 * Holds the root, icon, arrow and label views of one home page item, found by id inside a shared
 * root view, together with the item's position and its owning page fragment.
 */
package com.lanmera.outgame.view.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

	View root;
	ImageView icon, arrow;
	TextView label;
	int position;
	final HomePageFragment owner;
	
	ItemViewHolder(HomePageFragment owner, View rootView, int root, int icon, int arrow, int label, int pos) {
		this.owner = owner;
		
		this.root = rootView.findViewById(root);
		this.icon = (ImageView) rootView.findViewById(icon);
		this.arrow = (ImageView) rootView.findViewById(arrow);
		this.label = (TextView) rootView.findViewById(label);
		this.position = pos;
		
		// Items start invisible and stay hidden until setVisibility is called with another value.
		setVisibility(View.INVISIBLE);
	}
	
	public void setVisibility(int visibility) {
		this.root.setVisibility(visibility);
	}
}
