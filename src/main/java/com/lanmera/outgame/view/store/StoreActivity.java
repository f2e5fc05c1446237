/*
 * Store screen that hosts its fragments in group_main_content. It opens on ShopHomeFragment. When
 * a category is chosen there, it shows a new StoreFragment whose arguments carry that item's type
 * and flag. Back presses go to backHandler first while it has an action. Otherwise the activity
 * closes with a slide-to-right transition.
 */
package com.lanmera.outgame.view.store;

import android.os.Bundle;

import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

public class StoreActivity extends BaseOutgameActivity
		implements OnStoreItemSelectedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showShopHome();
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void loadData() {
		super.loadData();

	}

	private void showShopHome() {
		shopHomeFragment = new ShopHomeFragment();
		showFragment(R.id.group_main_content, shopHomeFragment, false);
	}

	@Override
	public void onBackPressed() {
		if (backHandler.hasBackAction()) {
			backHandler.handleBack();
		} else {
			super.onBackPressed();
            // Called after super.onBackPressed so the custom slide animation replaces the default
            // closing transition.
            overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
        }
	}

	private ShopHomeFragment shopHomeFragment;
	private StoreFragment itemListFragment;

	@Override
	public void onItemSelected(ItemInfo item) {
		// A new StoreFragment is created for every selection, so each list starts from these
		// arguments alone.
		itemListFragment = new StoreFragment();
		Bundle args = new Bundle();
		args.putInt("type", item.getType());
		args.putBoolean("has_item", item.isFlag());
		itemListFragment.setArguments(args);
        showFragment(R.id.group_main_content, itemListFragment, true, true);
	}
}
