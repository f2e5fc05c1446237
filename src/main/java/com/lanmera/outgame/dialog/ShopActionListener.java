/*
 * Runs the in-game store dialog, which swaps two screens inside one content container: a home
 * screen with four category buttons, and a shop screen with an item grid over a horizontal
 * category strip. Requests go out through the AI controller from ServiceHub. Replies come back
 * through the GameListener callbacks, and each one moves to the UI thread before touching the
 * lists and adapters. The listener is added in onStart and removed in onStop, so replies that
 * arrive while the dialog is stopped are not delivered here. Category lists feed rootItems or the
 * strip, item lists feed the shared itemList, and an item-detail reply opens PurchaseDialog for
 * the item chosen beforehand.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.event.GameListener;
import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.outgame.lib.pulltorefreshlib.Mode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.twowayview.widget.TwoWayView;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.SelectionListener;
import com.lanmera.outgame.view.store.ShopCategoryAdapter;
import com.lanmera.outgame.view.store.ShopItemAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ShopActionListener extends BaseDialog implements View.OnClickListener, GameListener {
    private LinearLayout contentContainer;
    /**
     * Created on the first showLoading call and reused for every later one.
     */
    private ProgressLoadingDialog loadingDialog;
    Activity activity;

    private ImageView backButton;

    //Home view
    private View homeView;
    private LinearLayout avatarButton;
    private LinearLayout garnishButton;
    private LinearLayout propsButton;
    private LinearLayout rosettaButton;
    private ImageView avatarIcon;
    private ImageView garnishIcon;
    private ImageView propsIcon;
    private ImageView rosettaIcon;
    private TextView avatarLabel;
    private TextView garnishLabel;
    private TextView propsLabel;
    private TextView rosettaLabel;

    //Shop view
    private View shopView;
    private LinearLayout groupLayout;
    /**
     * Pulling from the bottom of its grid asks for the next page through setupRefresh.
     */
    PullToRefreshGridView pullRefreshView;
    private GridView gridView;
    private TwoWayView bottomList;

    ShopCategoryAdapter categoryAdapter;
    ShopItemAdapter itemAdapter;

    /**
     * Top-level categories from onItemInfoList replies whose first argument is 0; the four home
     * buttons search this list by category id 1 to 4.
     */
    List<ItemInfo> rootItems;
    /**
     * Categories shown in the bottom strip; each entry caches its own loaded items and last page
     * number.
     */
    List<ItemInfo> categoryItems;
    /**
     * Backing list of itemAdapter; it is either replaced from a category's cache or appended to
     * directly in item mode.
     */
    List<PlayerInfo> itemList;

    ItemInfo selectedCategory;
    /**
     * The item whose detail is requested; onRoomInfo pairs the detail reply with this item when it
     * builds the purchase dialog.
     */
    PlayerInfo selectedItem;
    /**
     * Category id and last loaded page used in item mode; a pull-refresh asks for page + 1 of this
     * category.
     */
    byte category;
    byte page;
    /**
     * When true, the shop screen hides the category strip and lists the items of one category
     * directly; it changes only through setItemMode.
     */
    private boolean itemMode;

    public ShopActionListener(Activity activity) {
        super(activity, R.layout.dialog_store_ingame);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters and lists are created before any view uses them, and initViews must find the
        // container before showHomeView adds to it.
        initData();
        initViews();
        showHomeView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering here and removing in onStop keeps the dialog from receiving controller
        // callbacks while it is not shown.
        registerListener();
    }

    @Override
    protected void onStop() {
        unregisterListener();

        super.onStop();
    }

    private void registerListener() {
        ServiceHub.getInstance().getAiController().addListener(this);
    }

    private void unregisterListener() {
        ServiceHub.getInstance().getAiController().removeListener(this);
    }

    private void initData() {
        rootItems = new ArrayList<>();
        categoryItems = new ArrayList<>();

        categoryAdapter = new ShopCategoryAdapter(activity, categoryItems, new SelectionListener() {
            @Override
            public void onSelected(Object item) {
                SoundManager.playButtonClick();

                selectedCategory = (ItemInfo) item;
                categoryAdapter.notifyDataSetChanged();

                // A category with no cached items triggers a request for page 0 under the loading
                // dialog; otherwise the grid is refilled from the cache without any network call.
                if (selectedCategory.getItems().isEmpty()) {
                    showLoading();
                    requestData((byte) 0, (byte) selectedCategory.getCategoryId());
                } else {
                    itemList.clear();
                    itemList.addAll(selectedCategory.getItems());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

        itemList = new ArrayList<>();
        itemAdapter = new ShopItemAdapter(activity, this, itemList);
    }

    private void initViews() {
        contentContainer = (LinearLayout) findViewById(R.id.dialog_content);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    private void showHomeView() {
        // The home view is built once, so the initial category request is sent only the first time
        // the home screen is shown in this dialog instance.
        if (homeView == null) {
            homeView = getLayoutInflater().inflate(R.layout.fragment_shop_home, null);

            avatarButton = (LinearLayout) homeView.findViewById(R.id.btnAvatar);
            garnishButton = (LinearLayout) homeView.findViewById(R.id.btnGarnish);
            propsButton = (LinearLayout) homeView.findViewById(R.id.btnProps);
            rosettaButton = (LinearLayout) homeView.findViewById(R.id.btnRosetta);
            avatarIcon = (ImageView) homeView.findViewById(R.id.ivAvatar);
            garnishIcon = (ImageView) homeView.findViewById(R.id.ivGarnish);
            propsIcon = (ImageView) homeView.findViewById(R.id.ivProps);
            rosettaIcon = (ImageView) homeView.findViewById(R.id.ivRosetta);
            avatarLabel = (TextView) homeView.findViewById(R.id.tvAvatar);
            garnishLabel = (TextView) homeView.findViewById(R.id.tvGarnish);
            propsLabel = (TextView) homeView.findViewById(R.id.tvProps);
            rosettaLabel = (TextView) homeView.findViewById(R.id.tvRosetta);

            avatarButton.setOnClickListener(this);
            garnishButton.setOnClickListener(this);
            propsButton.setOnClickListener(this);
            rosettaButton.setOnClickListener(this);

            //Request category data
            requestCategory((byte) 0);
        }

        setTitle(getContext().getString(R.string.cua_hang));
        backButton.setVisibility(View.GONE);

        // Removing first keeps one screen in the container at a time and detaches the reused view,
        // since a view that still has a parent cannot be added again.
        contentContainer.removeAllViews();
        contentContainer.addView(homeView);
    }

    private void showShopView() {
        if (shopView == null) {
            shopView = getLayoutInflater().inflate(R.layout.fragment_shop, null);

            groupLayout = (LinearLayout) shopView.findViewById(R.id.llGroupPullStore);

            pullRefreshView = (PullToRefreshGridView) shopView.findViewById(R.id.pullStore);
            pullRefreshView.setMode(Mode.PULL_FROM_END);

            gridView = pullRefreshView.getRefreshableView();
            bottomList = (TwoWayView) shopView.findViewById(R.id.lvBottom);

            setupRefresh();

            bottomList.setAdapter(categoryAdapter);
            gridView.setAdapter(itemAdapter);
        }

        // In item mode the strip is hidden and the stored page and category are requested
        // directly; otherwise the category list for the chosen category is requested to fill the
        // strip.
        if(isItemMode()) {
            groupLayout.setVisibility(View.GONE);
            requestData(page, category);
        }else{
            groupLayout.setVisibility(View.VISIBLE);
            requestCategory(category);
        }

        setTitle(getContext().getString(R.string.cua_hang));
        backButton.setVisibility(View.VISIBLE);

        contentContainer.removeAllViews();
        contentContainer.addView(shopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressLoadingDialog(activity);
        }

        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        SoundManager.playButtonClick();

        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;

            case R.id.btnAvatar:
                openAvatar();

                break;

            case R.id.btnGarnish:
                openGarnish();
                break;

            case R.id.btnProps:
                openProps();
                break;

            case R.id.btnRosetta:
                openRosetta();
                break;
        }
    }

    private void goBack() {
        // Resets paging, selections and the strip and grid lists before returning home; rootItems
        // is kept, so the home buttons still work without a new request.
        page = 0;

        selectedItem = null;
        selectedCategory = null;

        categoryItems.clear();
        itemList.clear();

        showHomeView();
    }

    private void openAvatar() {
        avatarIcon.setPressed(true);
        avatarLabel.setPressed(true);

        // Only a rootItems entry with id 1 opens the shop; if the list has not arrived yet,
        // pressing the button changes only the pressed look.
        for (ItemInfo item : rootItems) {
            if(item.getCategoryId() == 1){
                setCategory((byte) item.getCategoryId());
                setSelectedItem(item.getDefaultItem());
                showShopView();
            }
        }
    }

    /**
     * Same as the avatar button, but matching category id 2.
     */
    private void openGarnish() {
        garnishIcon.setPressed(true);
        garnishLabel.setPressed(true);

        for (ItemInfo item : rootItems) {
            if(item.getCategoryId() == 2){
                setCategory((byte) item.getCategoryId());
                setSelectedItem(item.getDefaultItem());
                showShopView();
            }
        }
    }

    /**
     * Same as the avatar button, but matching category id 3.
     */
    private void openProps() {
        propsIcon.setPressed(true);
        propsLabel.setPressed(true);

        for (ItemInfo item : rootItems) {
            if(item.getCategoryId() == 3){
                setCategory((byte) item.getCategoryId());
                setSelectedItem(item.getDefaultItem());
                showShopView();
            }
        }
    }

    /**
     * Same as the avatar button, but matching category id 4.
     */
    private void openRosetta() {
        rosettaIcon.setPressed(true);
        rosettaLabel.setPressed(true);

        for (ItemInfo item : rootItems) {
            if(item.getCategoryId() == 4){
                setCategory((byte) item.getCategoryId());
                setSelectedItem(item.getDefaultItem());
                showShopView();
            }
        }
    }

    private void setupRefresh() {
        pullRefreshView.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The next page is computed in byte arithmetic, so page 127 becomes -128 after the
                // cast; outside item mode the page comes from the selected category's own counter.
                if(isItemMode())
                {
                    requestData((byte) (page + 1), category);
                }else{
                    requestData((byte) (selectedCategory.getPage() + 1), selectedCategory.getCategoryId());
                }
            }
        });
    }

    @Override
    public void onItemInfoList(final byte page, final List<ItemInfo> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // A reply whose first argument is 0 fills rootItems without refreshing any
                // adapter, because the home buttons read the list directly; any other reply is
                // appended to the strip, which is then refreshed and its selection restored.
                if (page == 0) {
                    rootItems.addAll(list);
                } else {
                    categoryItems.addAll(list);
                    categoryAdapter.notifyDataSetChanged();
                    categoryAdapter.reselect();
                }
            }
        });
    }

    @Override
    public void onPlayerList(final byte page, final int cid, final List<PlayerInfo> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // Ends the pull-to-refresh indicator when this reply answers a pull.
                if (pullRefreshView.isRefreshing()) {
                    pullRefreshView.onRefreshComplete();
                }

                // In category mode the reply is matched to the strip entry by cid. It stores the
                // page, appends to that entry's cache and shows the whole cache; a cid with no
                // matching entry is dropped. In item mode the page is stored and the list is
                // appended.
                if(!isItemMode()){
                    for (ItemInfo categoryItem : categoryItems) {
                        if (categoryItem.getCategoryId() == cid) {
                            categoryItem.setPage(page);
                            categoryItem.getItems().addAll(list);

                            itemList.clear();
                            itemList.addAll(categoryItem.getItems());
                            itemAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }else{
                    ShopActionListener.this.page = page;

                    itemList.addAll(list);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRoomInfo(final RoomInfo roomInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // The detail reply carries only RoomInfo, so the item set earlier through
                // setSelectedItem supplies the name, prices and icon.
                PurchaseDialog dialog = new PurchaseDialog(activity, roomInfo, selectedItem);
                dialog.show();
            }
        });
    }

    @Override
    public void onGameInfo(final boolean status, final int cid, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful reply shows the gift-success text, and a failed one shows the
                // server's message.
                if (status) {
                    XGameApp.getInstance().showToast(activity, getContext().getString(R.string.ban_da_tang_vat_pham_thanh_cong));
                } else {
                    XGameApp.getInstance().showToast(activity, message);
                }
            }
        });
    }

    @Override
    public void onGameBroadcast(final boolean status, final int cid, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful reply shows the purchase-success text, and a failed one shows the
                // server's message.
                if (status) {
                    XGameApp.getInstance().showToast(activity, getContext().getString(R.string.ban_da_mua_vat_pham_thanh_cong));
                } else {
                    XGameApp.getInstance().showToast(activity, message);
                }
            }
        });
    }

    private void requestCategory(byte cid) {
        showLoading();

        // Shows the loading dialog before asking for categories, so its reply in onItemInfoList
        // hides it again.
        ServiceHub.getInstance().getAiController().requestCategories(cid);
    }

    /**
     * Public so holders of this dialog can ask for an item's details; the reply arrives in
     * onRoomInfo, which hides the loading dialog and opens the purchase dialog.
     */
    public void requestItemDetail(int id) {
        showLoading();

        ServiceHub.getInstance().getAiController().requestItemDetail(id);
    }

    /**
     * Unlike the other request methods, this one shows no loading dialog; the strip selection
     * shows it itself before calling.
     */
    private void requestData(byte page, int cid) {
        ServiceHub.getInstance().getAiController().requestItems(page, cid);
    }

    public void setSelectedItem(PlayerInfo item) {
        this.selectedItem = item;
    }

    public boolean isItemMode() {
        return itemMode;
    }

    public void setItemMode(boolean itemMode) {
        this.itemMode = itemMode;
    }

    public void setCategory(byte category){
        this.category = category;
    }
}
