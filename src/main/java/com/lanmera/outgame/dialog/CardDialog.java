/*
 * Shows two tabs over one content layout: a free-coin list of install offers fed by a CpiManager,
 * and a pull-to-refresh grid of quests fed by the audio service from ServiceHub. Selecting a tab
 * swaps which layout is visible and loads data when that tab's list is empty. Results come back
 * through CpiListener callbacks and the TeamListener methods, which post their UI work to a
 * Handler. The dialog pauses the CpiManager and takes over its listener during onCreate and
 * releases both in dismiss, while onStart and onStop start, stop and register with the audio
 * service.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.offer.model.AppItem;
import com.lanmera.net.team.TeamListener;
import com.lanmera.data.model.PlayerInfo;
import com.lanmera.data.model.PlayerState;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.view.cpi.CpiListener;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.task.TaskClickListener;
import com.lanmera.outgame.view.task.TaskListAdapter;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class CardDialog extends ActionDialog implements TeamListener {
    /**
     * setupCoinList only checks for GEM_TYPE, so any other type value gets the free coin title.
     */
    public static byte DEFAULT_TYPE = PlayerState.TYPE_COIN;
    public static byte GEM_TYPE = PlayerState.TYPE_GEM;
    /** The home, banner, offer and reward screens open the coin offers under these names. */
    public static byte TYPE_DEFAULT = DEFAULT_TYPE, TYPE_CPI = DEFAULT_TYPE, TYPE_RECEIVE = DEFAULT_TYPE;
    public static byte MODE_NONE = 0;
    public static byte MODE_FIRST = 1;
    public static byte MODE_SECOND = 2;

    /**
     * Bound to the looper of the thread that constructs the dialog, so runnables posted from the
     * TeamListener callbacks run there, whatever thread calls them.
     */
    private Handler handler = new Handler();
    private byte type = DEFAULT_TYPE;
    /**
     * Last page number reported by onQuestsLoaded; a pull asks for currentPage + 1.
     */
    byte currentPage;

    Activity ownerActivity;
    protected android.widget.ListView listView;

    CpiManager cpiManager;

    private GridView questGrid;
    PullToRefreshGridView questRefresh;

    private TaskListAdapter questListAdapter;
    TaskListAdapter questGridAdapter;

    /**
     * Shared by both TaskListAdapter instances, so appending here and notifying the grid adapter
     * shows new quests. In this class, quests are only ever appended, never cleared.
     */
    ArrayList<PlayerState> quests;
    private ArrayList<PlayerState> questBuffer;

    /**
     * Task from the last row button press; onRewardReceived passes it to RewardDialog2.
     */
    PlayerState selectedTask;

    private TextView messageText;
    /**
     * Null until the first selectFirstTab. onClick uses it to decide whether a tap on the message
     * retries the offer load.
     */
    private CardTab currentTab;

    protected View freeCoinGroup;
    protected View freeCoinListLayout;
    protected View questGridLayout;

    /**
     * category is sent with every quest page request; the three-argument constructor passes 0.
     */
    private byte category;
    private byte questType;

    InstallAppAdapter coinAdapter;

    /**
     * The content layout is inflated by the ActionDialog constructor before the fields here are
     * set, while views are looked up later in onCreate.
     */
    public CardDialog(Activity ownerActivity, byte type, byte category, CpiManager cpiManager) {
        super(ownerActivity, R.layout.dialog_content_charging_free_coin);
        this.ownerActivity = ownerActivity;
        this.type = type;
        this.category = category;

        quests = new ArrayList<PlayerState>();
        questBuffer = new ArrayList<PlayerState>();

        this.cpiManager = cpiManager;
    }

    public CardDialog(Activity ownerActivity, byte type, CpiManager cpiManager) {
        this(ownerActivity, type, (byte) 0, cpiManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View lookups happen here rather than in the constructor. setupCoinList must run before
        // the first selectFirstTab, which reads coinAdapter and the layouts.
        messageText = (TextView) findViewById(R.id.message);
        freeCoinGroup = findViewById(R.id.free_coin_list_group);
        freeCoinListLayout = findViewById(R.id.free_coin_list_view_layout);
        questGridLayout = findViewById(R.id.free_coin_refresh_grid_view_layout);

        setupCoinList();
        setupQuestGrid();

        messageText.setOnClickListener(this);
    }

    private void setupCoinList() {
        setFirstTitle(type == GEM_TYPE ? R.string.free_gem : R.string.free_coin);
        coinAdapter = new InstallAppAdapter(this);

        listView = (android.widget.ListView) findViewById(R.id.free_coin_list_view);
        listView.setAdapter(coinAdapter);

        // Paused while this dialog owns the manager; dismiss unpauses it and clears the listener,
        // so the two calls pair up across the dialog's lifetime.
        cpiManager.setPaused(true);

        cpiManager.setListener(new CpiListener() {

            @Override
            public void onOffersLoaded(List<AppItem> items) {
                // An empty result shows the empty-list text in place of the list and keeps any
                // rows already in the adapter; a non-empty result replaces all rows.
                if (items.size() == 0) {
                    showMessage(ownerActivity.getString(R.string.cpi_app_list_empty));
                }
                else {
                    coinAdapter.clear();

                    for (int i = 0; i < items.size(); i++) {
                        AppItem item = items.get(i);
                        coinAdapter.add(item);
                    }

                    coinAdapter.notifyDataSetChanged();

                    hideMessage();
                }
            }

            @Override
            public void onOfferSelected(AppItem item, boolean installNow) {
                // An offer chosen for immediate install is dropped from the list right away; other
                // selections leave the list as it is.
                if (installNow) {
                    coinAdapter.remove(item);
                    coinAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCpiClosed() {
                coinAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap on the message text is a retry only on the free-coin tab. On the quest tab it
        // falls through to the tab click handling, which ignores it.
        if (view == messageText) {
            if (currentTab == CardTab.FREE_COIN) {
                showMessage(getContext().getString(R.string.loading_data));

                cpiManager.reload();
                return;
            }
        }

        super.onClick(view);
    }

    private void setupQuestGrid() {

        setSecondTitle(R.string.nhiem_vu);

        questRefresh = (PullToRefreshGridView) findViewById(R.id.free_coin_refresh_grid_view);

        questRefresh.setMode(com.lanmera.outgame.lib.pulltorefreshlib.PullMode.PULL_FROM_START);

        questGridAdapter = new TaskListAdapter(ownerActivity, quests, new TaskClickListener() {
            @Override
            public void onClick(View view, PlayerState task) {
                handleTaskAction(view, task);
            }
        });

        questListAdapter = new TaskListAdapter(ownerActivity, quests, new TaskClickListener() {
            @Override
            public void onClick(View view, PlayerState task) {
                handleTaskAction(view, task);
            }
        });

        questGrid = questRefresh.getRefreshableView();
        questGrid.setAdapter(questGridAdapter);

        setupRefresh();
    }

    /**
     * The perform button acts only when the task title passes FacebookShare.isAppId, and then this
     * dialog closes before sharing. The detail button registers the task, and the outcome arrives
     * in onTeamTarget.
     */
    private void handleTaskAction(View view, PlayerState task) {
        selectedTask = task;
        if (view.getId() == R.id.btnPerform) {
            if (FacebookShare.isAppId(task.getTitle())) {
                dismiss();
                FacebookShare.share(ownerActivity, task.getTitle());
            }
        }
        else if (view.getId() == R.id.btnDetail) {
            requestTaskTarget(task.getTitle());
        }
    }

    private void setupRefresh() {
        // Pulling the grid loads the next page of quests
        questRefresh.setOnRefreshListener(new com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase<GridView> refreshView) {
                // The byte cast wraps, so after page 127 the next request is page -128.
                loadPage((byte) (currentPage + 1));
            }

        });
    }

    /**
     * The loading dialog stays up until onClose runs in one of the TeamListener callbacks, or
     * until the dialog stops or is dismissed.
     */
    private void loadPage(byte page) {
        showLoading();
        ServiceHub.getInstance().getAudio().loadTasks(page, category);
    }

    private void requestTaskTarget(String slot) {
        showLoading();
        ServiceHub.getInstance().getAudio().registerTask(slot);
    }

    @Override
    protected void onStart() {
        // super.onStart runs selectFirstTab first. The audio service is then started and this
        // dialog registered, so quest and task replies reach the TeamListener methods.
        super.onStart();
        ServiceHub.getInstance().getAudio().start();
        registerTeamListener();
    }

    @Override
    protected void onStop() {
        // Runs in the reverse order of onStart: the listener is removed before the service stops,
        // and onClose closes any loading dialog still waiting for a reply that will no longer be
        // delivered here.
        unregisterTeamListener();
        ServiceHub.getInstance().getAudio().stop();
        onClose();
        super.onStop();
    }

    private void registerTeamListener() {
        ServiceHub.getInstance().getAudio().addListener(this);
    }

    private void unregisterTeamListener() {
        ServiceHub.getInstance().getAudio().removeListener(this);
    }

    @Override
    protected void selectFirstTab() {
        // currentTab is set before super, so a message tap during loading already retries on this
        // tab. Offers reload only when the adapter is empty, so reopening the tab reuses loaded
        // rows.
        currentTab = CardTab.FREE_COIN;
        AnalyticsTracker.trackScreenName(getActivity().getString(R.string.screen_cpi));
        super.selectFirstTab();
        freeCoinListLayout.setVisibility(View.VISIBLE);
        questGridLayout.setVisibility(View.INVISIBLE);

        if (coinAdapter.getCount() == 0) {
            showMessage(getContext().getString(R.string.loading_data));

            cpiManager.reload();
        }
        else {
            hideMessage();
        }
    }

    @Override
    protected void selectSecondTab() {
        super.selectSecondTab();
        currentTab = CardTab.QUEST;
        AnalyticsTracker.trackScreenName(getActivity().getString(R.string.screen_task));
        freeCoinListLayout.setVisibility(View.INVISIBLE);
        questGridLayout.setVisibility(View.VISIBLE);

        // The first load asks for page questType, which keeps its default of 0 in this class;
        // later pages come from pulls.
        if (quests.size() == 0) {
            loadPage(questType);
        }
        else {
            hideMessage();
        }
    }

    @Override
    public void onQuestsLoaded(final byte quests_type, final ArrayList<PlayerState> newQuests, byte newQuestIndex) {
        // The new quests are appended to what is already shown, and currentPage takes the page
        // number the reply reports so the next pull continues from it.
        handler.post(new Runnable() {
            public void run() {
                onClose();

                if (questRefresh.i())
                    questRefresh.onRefreshComplete();
                currentPage = quests_type;
                quests.addAll(newQuests);
                questGridAdapter.notifyDataSetChanged();
                hideMessage();
            }
        });

    }

    @Override
    public void onTeamTarget(final String slot, final byte code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onClose();
                String msg = null;
                // Code 0 marks each quest whose title equals slot with kind 1 and builds the
                // success text from it, with the last match winning if several share the title.
                // Codes 1 to 5 map to fixed messages, and any other code closes the loading dialog
                // without a toast.
                if (code == 0) {
                    for (PlayerState task : questGridAdapter.getQuests()) {
                        if (task.getTitle().equals(slot)) {
                            task.setKind((byte) 1);
                            msg = getContext().getString(R.string.nhan_nhiem_vu_thanh_cong, task.getContent());
                        }
                    }

                    questGridAdapter.notifyDataSetChanged();
                }
                else if (code == 1) {
                    msg = getContext().getString(R.string.nhiem_vu_khong_ton_tai);
                }
                else if (code == 2) {
                    msg = getContext().getString(R.string.khong_du_tien_dang_ki);
                }
                else if (code == 3) {
                    msg = getContext().getString(R.string.nhiem_vu_da_hoan_thanh);
                }
                else if (code == 4) {
                    msg = getContext().getString(R.string.nhiem_vu_da_het_han);
                }
                else if (code == 5) {
                    msg = getContext().getString(R.string.nhiem_vu_da_dang_ki);
                }
                if (msg != null)
                    XGameApp.getInstance().showToast(ownerActivity, msg);
            }
        });

    }

    @Override
    public void onRewardReceived(final PlayerInfo player) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onClose();

                // The reward is shown against the task last pressed in the grid, which is still
                // null if no row was pressed.
                RewardDialog2 dialog = new RewardDialog2(ownerActivity, selectedTask, player);
                dialog.show();
            }
        });
    }

    /**
     * Restores the list group that showMessage hides. showMessage uses INVISIBLE, so the group
     * keeps its space while the text is up.
     */
    final void hideMessage() {
        messageText.setText("");
        messageText.setVisibility(View.GONE);
        freeCoinGroup.setVisibility(View.VISIBLE);
    }

    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        freeCoinGroup.setVisibility(View.INVISIBLE);
    }

    public void installApp(AppItem offer) {
        cpiManager.openOffer(offer);
    }

    @Override
    public void dismiss() {
        // super.dismiss closes the loading dialog first. Clearing the listener afterwards detaches
        // this dialog's adapter from the manager, and unpausing hands the manager back in its
        // normal state.
        super.dismiss();

        cpiManager.setListener(null);
        cpiManager.setPaused(false);
    }
}
