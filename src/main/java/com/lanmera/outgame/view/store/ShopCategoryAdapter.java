/*
 * Supplies the store's category tabs: each row inflates the shop category layout into a
 * ShopCategoryHolder and, after the base class binds it, shows the category's name.
 */
package com.lanmera.outgame.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.outgame.view.SelectableAdapter;
import com.lanmera.outgame.view.SelectionListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class ShopCategoryAdapter extends SelectableAdapter<ShopCategoryHolder> {

	public ShopCategoryAdapter(Context context, List<ItemInfo> items,
							   SelectionListener listener) {
		super(context, items, listener);
	}

	@Override
	public ShopCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates to createHolder, so both creation paths build the holder the same way.
		return createHolder(parent, viewType);
	}

	@Override
	public void bindHolder(ShopCategoryHolder holder, int position) {
		super.bindHolder(holder, position);

		ItemInfo item = (ItemInfo) getItem(position);
		// A null item leaves the label untouched, so a reused row keeps whatever text it last
		// showed.
		if (item != null) {
			holder.tabName.setText(item.getName());
		}
	}

	@Override
	public ShopCategoryHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_shop_category, null);
		return new ShopCategoryHolder(this, view);
	}

}
