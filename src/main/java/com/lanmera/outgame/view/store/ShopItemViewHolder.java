/*
 * Caches the views of one shop row — icon, name, two price labels, count, buy and give buttons,
 * new badge, lock icon and level text — as the row's tag.
 */
package com.lanmera.outgame.view.store;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ShopItemViewHolder {

	final ShopItemAdapter adapter;

	ShopItemViewHolder(ShopItemAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView icon;
	public TextView nameText;
	public TextView priceCurrency1Text;
    public TextView priceCurrency2Text;
	public TextView countText;
	public Button buyButton;
	public Button giveButton;
	public ImageView newBadge;

	public ImageView lockIcon;
	public TextView levelUnlockText;
}
