/*
 * Callback for a shop-home category choice; StoreActivity implements it to open the item list.
 */
package com.lanmera.outgame.view.store;

import com.lanmera.net.event.data.ItemInfo;

public interface OnStoreItemSelectedListener {

	void onItemSelected(ItemInfo item);
	
}
