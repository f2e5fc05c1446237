/*
 * Shows the minimum-bet grid for one game group and drives the loading sequence that fills it. If
 * no game config exists yet, onCreateView asks the GameNavigator to join the group, and
 * onServerMessage later stores the config and posts RefreshRunnable to build the views. Otherwise
 * the views are built right away. The first refreshBetList subscribes to the group. The member
 * list then arrives in onMembersReceived, where SortAndApplyListRunnable fills the adapter and
 * calls refreshBetList again, which requests the top player. TopPlayerUpdater and
 * PlayerUpdateRunnable then complete that presenter. The loading indicator is hidden only once
 * canLoadList accepts the combined state. Server callbacks are posted to the UI thread before they
 * touch views.
 */
package com.lanmera.outgame.view.game;

import a.a.d.b_2;
import app.buddy.ExtendedBuddy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fentalix.xgame.XGameApp;
import com.lanmera.config.GameConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.core.player.DynamicDetailListener;
import com.lanmera.core.player.TopPlayerListener;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.UserProfile;
import com.lanmera.e.room.ItemInfoListener;
import com.lanmera.e.room.MemberListListener;
import com.lanmera.e.room.RoundResultListener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.ServerEntry;
import com.lanmera.model.StatsRecord;
import com.lanmera.outgame.dialog.CreateTableDialog;
import com.lanmera.outgame.dialog.CreateTableListener;
import com.lanmera.outgame.dialog.GameRulesDialog;
import com.lanmera.outgame.navigation.GameNavigator;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class MinBetListFragment extends BaseFragment implements TopPlayerListener, DynamicDetailListener, ItemInfoListener, RoundResultListener, MemberListListener, CreateTableListener, OnMinBetSelectedListener {

    View rootView;

    MinBetAdapter betAdapter;

    /**
     * The adapter is built around this list, but later member lists are handed to the adapter
     * through updateItems instead of being stored here.
     */
    List<MinBetItem> bets = new ArrayList<>();

    /**
     * This is set only when the host activity implements IntCallback, and it is cleared on detach.
     * Users must null-check it.
     */
    IntCallback callback;

    /**
     * Read from the "able_to_show_list_room" argument. When it is false, the room-list button is
     * hidden and gets no touch listener.
     */
    private boolean ableToShowRoomList = true;
    GameNavigator gameHost;

    /**
     * Indexes GameConfig.groupCodes after it has been passed through resolveGroupIndex, so every
     * group-code lookup here depends on that resolved value.
     */
    private int groupIndex;

    /**
     * Cleared by setupViews. RefreshRunnable reads it so that views are built only once, even when
     * config arrives after onCreateView.
     */
    boolean needsSetup = true;

    /**
     * True on low-density screens. It switches to a 2-column grid, hides the top-player panel, and
     * drops the top-player conditions from the readiness checks.
     */
    boolean compactScreen = false;

    /**
     * Set on the first refreshBetList, so the group subscription is sent only once per fragment
     * instance.
     */
    private boolean started;

    ServerEntry roomInfo = null;

    /**
     * Stays null until TopPlayerUpdater creates it, and it is never created on compact screens. A
     * null value makes refreshBetList request the top player.
     */
    GameListPresenter topPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupIndex = getArguments().getInt("gi");
        ableToShowRoomList = getArguments().getBoolean("able_to_show_list_room");
        // The raw "gi" argument is replaced by the resolved index before any lookup uses it.
        groupIndex =  GameConfig.resolveGroupIndex(groupIndex);
        if(getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW){
            compactScreen = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_minbet_list, null);
        // Without config the views are not built here. RefreshRunnable builds them once
        // onServerMessage stores the config.
        if (XGameApp.getInstance().gameConfig != null) {
            setupViews();
        } else {
            HomeActivity act = (HomeActivity) getActivity();
            // A presenter of the wrong type is reported to analytics before the cast.
            if ((act.presenter instanceof GameNavigator) == false) {
                AnalyticsTracker.sendEvent("Incorrect Navigation: " + act.presenter.getClass().getName());
            }
            gameHost = (GameNavigator) act.presenter;
            gameHost.joinGame(groupIndex);
        }
        return rootView;
    }

    /**
     * Clearing needsSetup first marks the views as built for RefreshRunnable. initRecyclerView
     * runs last, so betAdapter exists only after the buttons are wired.
     */
    final void setupViews() {
        needsSetup = false;
        setupRulesButton();
        setupUnused();
        setupRoomListButton();
        setupMakeTableButton();
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity)getActivity()).initTopBarViews();
        // Listeners are added on start and removed on stop, so server callbacks reach the fragment
        // only while it is started.
        registerListeners();
        if (XGameApp.getInstance().gameConfig != null) {
            refreshBetList();
        }
    }

    /**
     * The first call shows loading and subscribes. Later calls, such as the one from
     * SortAndApplyListRunnable after members arrive, request the top player while none exists,
     * except on compact screens where no top player is shown.
     */
    final void refreshBetList() {
        if (started == false) {
            started = true;
            showLoading();
            subscribeGroup();
        } else if (topPlayer == null && !compactScreen) {
            reloadRoomsFor(getGroupName());
        }
    }

    @Override
    public void onStop() {
        unregisterListeners();
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IntCallback) {
            callback = (IntCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    private void initRecyclerView() {
        RecyclerView bettingList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Default screens get 4 columns. Compact screens get 2 columns and a content weight sum of
        // 2.
        int columns = 4;
        if(compactScreen){
            LinearLayout content = (LinearLayout) rootView.findViewById(R.id.linearlayout_content);
            content.setWeightSum(2f);
            columns = 2;
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
        bettingList.setLayoutManager(manager);
        betAdapter = new MinBetAdapter(bets);
        betAdapter.setOnMinBetSelectedListener(this);
        bettingList.setAdapter(betAdapter);
        // When the top player arrived before the views were built, its presenter is bound to the
        // freshly inflated panel here.
        if(topPlayer != null) {
            View topPlayer = rootView.findViewById(R.id.layout_minbet_list_top_player);
            this.topPlayer.bindView(topPlayer);
        }
    }

    final void notifyGroupSelected() {
        if (callback != null) {
            callback.onResult(groupIndex);
        }
    }

    private void setupMakeTableButton() {
        // One dialog is created per view build, with this fragment as its CreateTableListener, so
        // confirming it calls createTable below.
        CreateTableDialog table = new CreateTableDialog(getActivity(), groupIndex, this, 0);
        View btnMakeTable = rootView.findViewById(R.id.button_make_table);
        MakeTableTouchListener listener = new MakeTableTouchListener(this,getActivity(),-1,-1,btnMakeTable,table);
        btnMakeTable.setOnTouchListener(listener);
    }

    private void setupRoomListButton() {
        View btn = rootView.findViewById(R.id.button_go_to_room_list);
        if (ableToShowRoomList == false) {
            btn.setVisibility(View.GONE);
        } else {
            RoomListTouchListener listener = new RoomListTouchListener(this,getActivity(),-1,-1,btn);
            btn.setOnTouchListener(listener);
        }
    }

    private void setupRulesButton() {
        final View ruleBtn = rootView.findViewById(R.id.btnRules);
        GameRulesDialog dialog = new GameRulesDialog(getActivity());
        RulesTouchListener listener = new RulesTouchListener(this,getActivity(),-1,-1,ruleBtn,dialog);
        ruleBtn.setOnTouchListener(listener);
    }

    private void setupUnused() {
    }

    @Override
    protected String getScreenName() {
        return "Game Bet List";
    }

    /**
     * This throws if groupCodes is null or shorter than groupIndex. RulesTouchListener checks for
     * null before calling it.
     */
    final String getGroupName() {
        return GameConfig.groupCodes[groupIndex];
    }

    /**
     * Keeps the sorted order of the input list, so the result is the enabled bets from highest to
     * lowest.
     */
    List<MinBetItem> filterEnabledBets(List<MinBetItem> bets)  {
        List<MinBetItem> enabledBets = new ArrayList<>();
        for (int i = 0; i < bets.size(); i++) {
            MinBetItem item = bets.get(i);
            if (item.enabled == true) {
                enabledBets.add(item);
            }
        }
        return enabledBets;
    }

    @Override
    public void onMinBetSelected(MinBetItem bet) {
        // A disabled bet only shows a toast. An enabled bet must also pass RoomListFragment.canBet
        // before a table is requested at that bet.
        if (bet.enabled == false) {
            String message = getString(R.string.min_bet_disabled_message);
            XGameApp.getInstance().showToast(getActivity(), message);
        } else if (RoomListFragment.canBet(getGameActivity(), bet.minBet, false)) {
            requestTableCreation(bet.minBet);
        }
    }

    @Override
    public boolean validateBet(int bet) {
        if (XGameApp.getInstance().gameConfig != null) {
            long score = ScoreHelper.readScore(ServiceHub.getInstance().getBus().getBalance());
            // min, max and money each stay 0 unless the config supplies a value for their key, and
            // a 0 switches that check off.
            int min = 0;
            if (XGameApp.getInstance().gameConfig.c("mimb")) {
                min = XGameApp.getInstance().gameConfig.b("mimb").d();
            }
            int max = 0;
            if (XGameApp.getInstance().gameConfig.c("mxmb")) {
                max = XGameApp.getInstance().gameConfig.b("mxmb").d();
            }

            if (XGameApp.getInstance().gameConfig.c("mxr")) {
                if (XGameApp.getInstance().gameConfig.b("mxr").d() == 0) {
                }
            }

            int money = 0;
            if (XGameApp.getInstance().gameConfig.c("mmb")) {
                money = XGameApp.getInstance().gameConfig.b("mmb").d();
            }
            if (bet == 0) {
                XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.dialog_error_tien_cuoc_nho_hon_0));
            }
            else if (money != 0 && bet > Integer.MAX_VALUE / money){
                XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.so_tien_cuoc_khong_hop_le));
            } else if (min == 0 || bet >= min) {
                if (max == 0 || bet <= max) {
                    if (money == 0 || score >= bet * money) {
                        return true;
                    } else {
                        String message = ErrorMessages.formatMessage((short) 4, new Object[]{money});
                        XGameApp.getInstance().showToast(getActivity(), message);
                    }
                } else {
                    String message = ErrorMessages.formatMessage((short) 11, new Object[]{max});
                    XGameApp.getInstance().showToast(getActivity(), message);
                }
            } else {
                String message = ErrorMessages.formatMessage((short) 10, new Object[]{min});
                XGameApp.getInstance().showToast(getActivity(), message);
            }
        }
        return false;
    }

    /**
     * The solo checkbox state is sent with every table request made from the grid.
     */
    public boolean pollNext() {
        return ((CheckBox) rootView.findViewById(R.id.checkbox_solo)).isChecked();
    }

    public void registerListeners() {
        ServiceHub.getInstance().getInventory().addListener(this);
        ServiceHub.getInstance().getUi().addListener(this);
        ServiceHub.getInstance().getParticles().addListener(this);
    }

    public void unregisterListeners() {
        ServiceHub.getInstance().getInventory().removeListener(this);
        ServiceHub.getInstance().getUi().removeListener(this);
        ServiceHub.getInstance().getParticles().removeListener(this);
    }

    @Override
    public void onTopPlayerChanged(UserProfile player) {
        // Listener callbacks are not assumed to be on the UI thread, so view work is posted to it.
        getActivity().runOnUiThread(new TopPlayerUpdater(this,player));
    }

    @Override
    public void onRoundResult(ResponseData resp, List<StatsRecord> records) {
    }

    @Override
    public void onRewardResult(BytePair result) {
    }

    @Override
    public void onMembersReceived(String group, final List<MinBetItem> bets) {
        // Sorting, storing and adapter updates all happen inside the posted runnable, on the UI
        // thread.
        getActivity().runOnUiThread(new SortAndApplyListRunnable(this,bets));
    }

    @Override
    public void onPlayerUpdate(GameResult myResult) {
        getActivity().runOnUiThread(new PlayerUpdateRunnable(this,myResult));
    }

    /**
     * Only a message that passes the check on its "t" entry replaces the global game config and
     * triggers a UI refresh.
     */
    public void onServerMessage(b_2 buddy) {
        a.a.d.c.b temp = buddy.b("t");
        if (!buddy.e() && temp != null && temp.d() == 1) {
            XGameApp.getInstance().setGameConfig((ExtendedBuddy) buddy);
            getActivity().runOnUiThread(new RefreshRunnable(this));
        }
    }

    @Override
    public void onItemInfo(ServerEntry roomInfo) {
        // The room info is kept so that a later readiness change, such as the player update or the
        // bet list, can still display it.
        this.roomInfo = roomInfo;
        showRoomInfoIfReady();
    }

    /**
     * This is called from several completion points, so the invite appears whenever the last
     * required piece of state arrives.
     */
    final void showRoomInfoIfReady() {
        if (canShowRoomInfo()) {
            getGameActivity().runOnUiThread(new ShowRoomInfoRunnable(this));
        }
    }

    private boolean canShowRoomInfo() {
        if (compactScreen) {
            // On compact screens a non-empty bet list and room info are enough. On other screens
            // the top player must also exist and report hasSelf.
            return (betAdapter == null || betAdapter.getItemCount() <=  0 || roomInfo == null) == false;
        }
        return (betAdapter == null || betAdapter.getItemCount() <= 0 || topPlayer == null || topPlayer.hasSelf == false || roomInfo == null) == false;
    }

    /**
     * The loading indicator is hidden only once the bets and, except on compact screens, the
     * player's own data are both present.
     */
    final void loadIfReady() {
        if (canLoadList()) {
            hideLoading();
        }
    }

    private boolean canLoadList() {
        if (compactScreen) {
            return (betAdapter == null || betAdapter.getItemCount() <=  0) == false;
        }
        return (betAdapter == null || betAdapter.getItemCount() <= 0 || topPlayer == null || topPlayer.hasSelf == false) == false;
    }

    // CREATE TABLE

    @Override
    public void createTable(boolean mini, int bet, int fee, String pass, boolean needBuddy, ExtendedBuddy selectedBuddy) {
        // Called back by CreateTableDialog. It turns sound effects off and shows loading before
        // sending the request for the current group.
        XGameApp.getInstance().sfxEnabled = false;
        getGameActivity().showLoading();
        String groupCode = getGroupName();
        ServiceHub.getInstance().getInventory().createTable(mini, bet, fee, pass, needBuddy, groupCode, null);
    }

    // Request Table

    private void requestTableCreation(int bet) {
        String groupCode = getGroupName();
        getGameActivity().showLoading();
        // Reuses the group code and solo flag, so a grid tap requests a table rather than creating
        // a configured one.
        ServiceHub.getInstance().getShop().requestTable(groupCode, pollNext(), bet);
    }

    private void subscribeGroup() {
        String group = GameConfig.groupCodes[groupIndex];
        ServiceHub.getInstance().getInventory().subscribe(group);
    }

    /**
     * Requests the player's own info for the group. The result returns through onPlayerUpdate.
     */
    void isShowingFor(final String groupCode) {
        ServiceHub.getInstance().getUi().requestPlayerInfo(groupCode);
    }

    private void reloadRoomsFor(String groupCode) {
        showLoading();
        ServiceHub.getInstance().getUi().requestTopPlayer(groupCode);
    }
}
