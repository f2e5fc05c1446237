/*
 * Caches a category tab's text view and keeps the owning adapter, which is passed to the base
 * holder and also held here as adapter2.
 */
package com.lanmera.outgame.view.store;

import android.view.View;
import android.widget.TextView;

import com.lanmera.outgame.view.ItemViewHolder;

import gp.gamedanhbaimega68.gma576.R;

public class ShopCategoryHolder extends ItemViewHolder {
	final ShopCategoryAdapter adapter2;
	
	TextView				tabName;

	public ShopCategoryHolder(ShopCategoryAdapter adapter, View v) {
		super(adapter, v);
		adapter2 = adapter;

		tabName  = (TextView) v.findViewById(R.id.tabStore);
	}
}
