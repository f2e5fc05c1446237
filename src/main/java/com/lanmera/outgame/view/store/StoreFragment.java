/*
 * Shows the store as a bottom strip of categories above a paged, pull-to-refresh grid of items,
 * fed by callbacks from ServiceHub's AI controller. onCreate reads the fragment arguments and
 * builds both adapters, onCreateView wires the views to them, and onStart registers the listener
 * and, on the first start only, requests data. Without "has_item" it asks for the category list,
 * caches each category's pages in its ItemInfo and swaps them into the grid on selection; with
 * "has_item" it pages a single category straight into the grid. Each network callback moves to the
 * UI thread before touching the lists.
 */
package com.lanmera.outgame.view.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.event.GameListener;
import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.outgame.dialog.PurchaseDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.twowayview.widget.TwoWayView;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.SelectionListener;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment implements GameListener {
	private View 					rootView;
	private LinearLayout 			pullGroup;
	PullToRefreshGridView 			refreshGrid;
	private GridView 				gridView;
	private TwoWayView 				bottomList;

	ShopCategoryAdapter				categoryAdapter;
	ShopItemAdapter					itemAdapter;

	List<ItemInfo>					categories;
	List<PlayerInfo> 				items;
	/**
	 * category comes from the "type" argument, and page holds the last page received in has_item
	 * mode; both start at 0.
	 */
	byte							category, page;
	ItemInfo 						selectedCategory;
	PlayerInfo						selectedItem;
	private boolean					hasItem;
	private boolean 				initialized;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists, so it only reads arguments and builds adapters;
		// getArguments() must be non-null at this point.
		onEnter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shop, container, false);
		// Must come after the inflate, because onExit looks every view up in rootView and attaches
		// the adapters built in onCreate.
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so callbacks arrive only while the fragment is
		// started.
		pollNext();

		// Keeps a stop-then-start cycle from requesting the same data a second time.
		if (!initialized) {
			initialized = true;
			if (isHasItem()) {
				// has_item mode hides the pull group and asks for page 0 of the argument category,
				// with no loading indicator.
				pullGroup.setVisibility(View.GONE);
				loadPage(page, category);
			} else {
				// Otherwise the category list is requested; its reply arrives in onItemInfoList.
				loadItems(category);
			}
		}
	}

	@Override
	public void onStop() {
		unregister();
		super.onStop();
	}

	@Override
	public void onExit() {
		pullGroup = (LinearLayout) rootView.findViewById(R.id.llGroupPullStore);
		refreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.pullStore);
		// Pulling from the end of the grid is what triggers the next-page request in
		// initRefreshListener.
		refreshGrid.setMode(PullMode.PULL_FROM_END);
		refreshGrid.requestFocus();

		gridView = refreshGrid.getRefreshableView();
		bottomList = (TwoWayView) rootView.findViewById(R.id.lvBottom);

		initRefreshListener();
		bottomList.setAdapter(categoryAdapter);
		gridView.setAdapter(itemAdapter);
	}

	@Override
	public void onEnter() {
		if(getArguments().containsKey("type")) {
			setCategory((byte) getArguments().getInt("type"));
		}

		if(getArguments().containsKey("has_item")) {
			setHasItem(getArguments().getBoolean("has_item"));
		}

		categories 		 = new ArrayList<ItemInfo>();
		categoryAdapter  = new ShopCategoryAdapter(getActivity(),
				categories,
				new SelectionListener() {
						@Override
					public void onSelected(Object item) {
						SoundManager.playButtonClick();
						ItemInfo category = (ItemInfo) item;
						selectedCategory =  category;
						categoryAdapter.notifyDataSetChanged();
						// An empty cache means the category was never loaded, so page 0 is
						// requested and later shown by onPlayerList; a filled cache is shown at
						// once with no request.
						if(category.getItems().isEmpty()) {
							showLoading();
							loadPage((byte) 0, (byte) category.getId());
						} else {
							items.clear();
							items.addAll(category.getItems());
							itemAdapter.notifyDataSetChanged();
						}
					}
				});
		// items is the list the grid adapter reads; callbacks change it in place and then notify.
		items = new ArrayList<PlayerInfo>();
		itemAdapter = new ShopItemAdapter(getActivity(), this, items);
	}

	public void pollNext() {
		ServiceHub.getInstance().getAiController().addListener(this);
	}

	public void unregister() {
		ServiceHub.getInstance().getAiController().removeListener(this);
	}

	private void initRefreshListener() {
		refreshGrid.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				if(isHasItem()) {
					// Byte arithmetic wraps, so after page 127 the request is for page -128.
					loadPage((byte)(page + 1), category);
				} else {
					// In category mode the next page comes from the selected category's own page
					// counter, so selectedCategory must already be set.
					loadPage((byte)(selectedCategory.getPage() + 1), selectedCategory.getId());
				}
			}
		});
	}

	@Override
	public void onItemInfoList(final byte type, final List<ItemInfo> itemList) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// Replies append, so a second category list adds to the first rather than
				// replacing it.
				categories.addAll(itemList);
				categoryAdapter.notifyDataSetChanged();
				categoryAdapter.reselect();
			}
		});
	}
	@Override
	public void onPlayerList(final byte page,
			final int type,
			final List<PlayerInfo> itemList) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (refreshGrid.i()) {
					refreshGrid.onRefreshComplete();
				}

				if (!isHasItem()) {
					for (ItemInfo itemInfo : categories) {
						// The reply's type is matched against category ids, and with no match
						// nothing changes. A match records the page, appends to that category's
						// cache and rebuilds the grid from the whole cache, so two replies of 12
						// items show 24.
						if(itemInfo.getId() == type) {
							itemInfo.setPage(page);
							itemInfo.getItems().addAll(itemList);
							items.clear();
							items.addAll(itemInfo.getItems());
							itemAdapter.notifyDataSetChanged();

							break;
						}
					}
				} else {
					// has_item mode keeps one list, so the page number and the items go straight
					// onto the fragment.
					StoreFragment.this.page = page;
					items.addAll(itemList);
					itemAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onBuyRequested(final RoomInfo info) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// selectedItem is whatever setSelectedItem last stored, or null if it was never
				// called.
				new PurchaseDialog(getActivity(), info, selectedItem).show();
			}
		});
	}
	@Override
	public void onGameInfo(final boolean isBuyNow, final int buyNomination,
			final String message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Success shows a fixed string resource; otherwise the server's own message is
				// shown.
				if (isBuyNow) {
					((BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.ban_da_tang_vat_pham_thanh_cong));
				} else {
					((BaseOutgameActivity) getActivity()).showToast(message);
				}
			}
		});
	}

	@Override
	public void onGameBroadcast(final boolean isDone, int type, final String message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same pattern as onGameInfo: fixed text when isDone, the server's message
				// otherwise.
				if (isDone) {
					((BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.ban_da_mua_vat_pham_thanh_cong));
				} else {
					((BaseOutgameActivity) getActivity()).showToast(message);
				}
			}
		});
	}

	public void loadCategory(int itemId) {
		// The loading indicator is hidden again by the reply callbacks.
		showLoading();
		ServiceHub.getInstance().getAiController().requestCategory(itemId);
	}

	private void loadItems(byte type) {
		showLoading();
		ServiceHub.getInstance().getAiController().requestItems(type);
	}

	/**
	 * Unlike loadItems this shows no loading indicator; callers that want one call showLoading
	 * first, as the category listener does.
	 */
	private void loadPage(byte page, int type) {
		ServiceHub.getInstance().getAiController().requestPage(page, type);
	}

	public void setCategory(byte category) {
		this.category = category;
	}

	public boolean isHasItem() {
		return hasItem;
	}

	public void setHasItem(boolean hasItem) {
		this.hasItem = hasItem;
	}

	public void setSelectedItem(PlayerInfo selectedItem) {
		this.selectedItem = selectedItem;
	}
}
