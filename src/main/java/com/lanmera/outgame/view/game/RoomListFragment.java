/*
 * Shows the boards of one game and lets the player create a board, quick-play, join a board (with
 * a password step when needed), hide full boards and flip the sort order by limit. onCreate builds
 * the two board lists and the adapter. onCreateView inflates the layout and binds views and touch
 * handlers. onStart registers the fragment with the inventory and particles services and asks the
 * inventory to join the configured board, and onStop unregisters it. Server callbacks are posted
 * to the UI thread with runOnUiThread, where allBoards is refilled and copied into
 * displayedBoards, the list the adapter was built on.
 */
package com.lanmera.outgame.view.game;

import app.buddy.BuddyGroup;
import app.buddy.ExtendedBuddy;
import app.buddy.entities.variables.MessageValue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.e.room.ItemInfoListener;
import com.lanmera.e.room.PlayerListListener;
import com.lanmera.model.ServerEntry;
import com.lanmera.model.StateFlags;
import com.lanmera.outgame.dialog.CreateTableDialog;
import com.lanmera.outgame.dialog.CreateTableListener;
import com.lanmera.outgame.dialog.TablePasswordDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Casts elsewhere in the class require the host activity to be a HomeActivity, a BaseGameActivity
 * and a BoardLeaveListener.
 */
public class RoomListFragment extends BaseFragment implements ItemInfoListener, PlayerListListener, CreateTableListener {

    private View rootView;
    private int gameId;
    private LinearLayout createBoardButton;
    private LinearLayout quickPlayButton;
    private LinearLayout hideBoardFullButton;
    TextView filterText;
    private ImageView filterIcon;
    private ImageView sortIcon;
    private ListView listView;
    /**
     * Filled in onAttach. These strings are display text and also the filter state: toggleFilter
     * and onRoomInfoReceived compare filterText against them to choose what to do.
     */
    String hideFullLabel = "", showAllLabel = "";
    /**
     * The list the adapter was built on. It is only changed in place (clear, addAll, remove, sort)
     * and never reassigned, so the adapter keeps showing it.
     */
    List<StateFlags> displayedBoards;
    GameBoardAdapter adapter;
    /**
     * Last full board list from the server, kept so that hidden full boards can be restored.
     */
    List<StateFlags> allBoards;
    /**
     * 1 after an ascending sort, 2 after a descending one, and 0 before any sort. The min-bet
     * header uses it to flip the order.
     */
    byte sortMode;
    private BoardLeaveListener callbacks;
    PullToRefreshListView refreshList;
    private View minBetLayout;
    private String playLabel = "";
    private String watchLabel = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here, before onCreateView, because onExit binds the list to the adapter that
        // onEnter builds. In the other order the list would get no adapter.
        onEnter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement BoardLeaveListener.
        // onBoardUpdate relies on this reference.
        callbacks = (BoardLeaveListener) activity;
        hideFullLabel = getActivity().getString(R.string.an_ban_day);
        showAllLabel = getActivity().getString(R.string.xem_tat_ca);
        watchLabel = getActivity().getString(R.string.xem_choi);
        playLabel = getActivity().getString(R.string.choi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room_list, container, false);
        // Binds views and touch handlers to the rootView just inflated, so it must follow the
        // inflate.
        onExit();
        return rootView;
    }

    @Override
    protected String getScreenName() {
        return "Board List";
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).initTopBarViews();
        // The fragment is listening before the join request below goes out. onStop removes both
        // listeners.
        pollNext();
        if (XGameApp.getInstance().gameConfig != null) {
            joinBoard(XGameApp.getInstance().gameConfig);
        }
    }

    @Override
    public void onStop() {
        unregisterEvents();
        super.onStop();
    }

    @Override
    public void onExit() {
        createBoardButton = (LinearLayout) rootView.findViewById(R.id.btnCreateBoard);
        quickPlayButton = (LinearLayout) rootView.findViewById(R.id.btnQuickPlay);
        hideBoardFullButton = (LinearLayout) rootView.findViewById(R.id.btnHideBoardFull);
        filterIcon = (ImageView) rootView.findViewById(R.id.ivHideBoardFull);
        filterText = (TextView) rootView.findViewById(R.id.tvHideBoardFull);
        minBetLayout = rootView.findViewById(R.id.room_list_board_min_bet_layout);
        sortIcon = (ImageView) rootView.findViewById(R.id.room_list_sort);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.gridBoard);
        listView = refreshList.getRefreshableView();
        listView.setAdapter(adapter);

        TextView txtMinBet = (TextView) rootView.findViewById(R.id.room_list_board_min_bet);
        txtMinBet.setText(getString(R.string.board_min_bet));
        TextView txtId = (TextView) rootView.findViewById(R.id.room_list_id);
        txtId.setText(getString(R.string.board_id));
        rootView.findViewById(R.id.room_list_title).setBackgroundResource(R.drawable.room_list_title_bg);
        setupCreateBoardTouch();
        setupQuickPlayTouch();
        setupHideBoardFullTouch();
        setupMinBetTouch();
        setupPullToRefresh();
    }

    @Override
    public void onEnter() {
        // Reads the game id from the "gi" argument, so the fragment must be created with
        // arguments.
        gameId = getArguments().getInt("gi");

        allBoards = new ArrayList<>();
        displayedBoards = new ArrayList<>();

        // A board click clears sfxEnabled, which onBoardUpdate reads, and marks the board with the
        // vip flag. It enters only when canBet passes. Because vip is passed as autoStart, canBet
        // skips the balance check for vip clicks.
        adapter = new GameBoardAdapter(getActivity(), displayedBoards, new OnBoardClickListener() {
            @Override
            public void onBoardClicked(StateFlags board, boolean vip) {
                XGameApp.getInstance().sfxEnabled = false;
                XGameApp.getInstance().adsEnabled = true;
                board.setVisible(vip);
                if (canBet(getActivity(), board.getLimit(), vip)) {
                    // Passes getCount as tableId, getScore as bet, no password, and isEnabled as
                    // the password-protected flag. Protected boards therefore go through
                    // TablePasswordDialog first.
                    RoomListFragment.enterBoard((BaseGameActivity) getActivity(), board.getCount(), board.getScore(), null, vip, board.isEnabled(), false);
                }
            }
        });
    }

    public void pollNext() {
        ServiceHub.getInstance().getInventory().addListener(this);
        ServiceHub.getInstance().getParticles().addListener(this);
    }

    public void unregisterEvents() {
        ServiceHub.getInstance().getInventory().removeListener(this);
        ServiceHub.getInstance().getParticles().removeListener(this);
    }

    /**
     * Does nothing unless the board is verified. Loading is shown here and hidden when room or
     * player info comes back.
     */
    protected void joinBoard(ExtendedBuddy board) {
        if (board.isVerified()) {
            getGameActivity().showLoading();
            ServiceHub.getInstance().getInventory().joinBoard(board);
        }
    }

    @Override
    public void createTable(boolean vipTable, int betCount, int maxPlayers, String password, boolean createInBackground, ExtendedBuddy extendedBuddy) {
        // Clears sfxEnabled the same way a board click does, so the next onBoardUpdate only sets
        // it back to true.
        XGameApp.getInstance().sfxEnabled = false;
        getGameActivity().showLoading();
        ServiceHub.getInstance().getInventory().createTable(vipTable, betCount, maxPlayers, password, createInBackground, extendedBuddy);
    }

    private void quickPlay() {
        getGameActivity().showLoading();
        ServiceHub.getInstance().getShop().quickPlay();
    }

    /**
     * On the UI thread, refills allBoards and recomputes each board's active flag. It then sorts
     * descending, copies everything into displayedBoards and resets the label to hideFullLabel.
     * The final copy replaces whatever the filter branch did, so after any update every board is
     * shown, highest limit first.
     */
    @Override
    public void onRoomInfoReceived(final List<StateFlags> tables, String update) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getGameActivity().hideLoading();

                if (refreshList.i())
                    refreshList.onRefreshComplete();

                // Cleared and refilled in place rather than replaced.
                allBoards.clear();
                allBoards.addAll(tables);

                updateBoardItems();

                if (filterText != null) {
                    String state = filterText.getText().toString();
                    if (state.equals(hideFullLabel)) {
                        applyFilter();
                    } else if (state.equals(showAllLabel)) {
                        removeFullBoards();
                    }
                }

                // Leaves sortMode at 2, so the next header tap sorts ascending.
                sortBoardsDescending(allBoards);

                displayedBoards.clear();
                displayedBoards.addAll(allBoards);
                // false puts the label back to hideFullLabel, matching the now unfiltered list.
                setFilterState(false);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Uses checkBetLimit with autoStart and alert false. Each board is marked active only if the
     * wallet covers its limit times mmb, with no toast per row. Every board is inactive when
     * gameConfig is null.
     */
    private void updateBoardItems() {
        for (int i = 0; i < allBoards.size(); i++) {
            StateFlags board = allBoards.get(i);
            board.active = checkBetLimit(getActivity(), board.getLimit(), false, false);
        }
    }

    /**
     * Only hides the loading shown by joinBoard, createTable or quickPlay; the received list is
     * not used.
     */
    @Override
    public void onPlayersReceived(List<BuddyGroup> tables) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getGameActivity().hideLoading();
            }
        });
    }

    private void setupPullToRefresh() {
        refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull re-requests the configured board. With no config there is nothing to
                // load, so the spinner is closed right away.
                if (XGameApp.getInstance().gameConfig != null) {
                    joinBoard(XGameApp.getInstance().gameConfig);
                } else {
                    finishRefreshDelayed(refreshList);
                }
            }
        });
    }

    /**
     * Completes the refresh from a message posted 1 ms later on the calling thread's looper, not
     * inside the onRefresh callback itself.
     */
    private void finishRefreshDelayed(final PullToRefreshListView view) {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                view.onRefreshComplete();
            }
        }, 1);
    }

    private void setupCreateBoardTouch() {
        // One dialog is built per view setup and reused, so repeated taps reshow it. The isShowing
        // check stops a second tap from calling show on the open dialog.
        final CreateTableDialog dialog = new CreateTableDialog(getActivity(), gameId, this, XGameApp.getInstance().getVersion());

        createBoardButton.setOnTouchListener(new TouchEffectListener(getActivity(), -1, -1, createBoardButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                if (!dialog.isShowing()) {
                    if (XGameApp.getInstance().musicEnabled) {
                        // setBetItems is called with XGameApp's screens only when musicEnabled is
                        // set.
                        dialog.setBetItems(XGameApp.getInstance().screens);
                    }
                    dialog.show();
                }
            }
        });
    }

    private void setupQuickPlayTouch() {
        quickPlayButton.setOnTouchListener(new TouchEffectListener(getActivity(), -1, -1, quickPlayButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                quickPlay();
            }
        });
    }

    private void setupHideBoardFullTouch() {
        hideBoardFullButton.setOnTouchListener(new TouchEffectListener(getActivity(), -1, -1, hideBoardFullButton) {
            @Override
            public void onReleased() {
                super.onReleased();
                toggleFilter();
            }
        });
    }

    /**
     * The label names the action the next tap performs. While it reads hideFullLabel, a tap
     * removes full boards and switches the label to showAllLabel. While it reads showAllLabel, a
     * tap restores every board, sorted ascending, and switches back. Any other text does nothing.
     */
    final void toggleFilter() {
        if (filterText != null) {
            String label = filterText.getText().toString();
            if (label.equals(hideFullLabel)) {
                setFilterState(true);
                removeFullBoards();
                adapter.notifyDataSetChanged();
            } else if (label.equals(showAllLabel)) {
                setFilterState(false);
                applyFilter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * true shows the filter_off icon and showAllLabel; false shows the filter_on icon and
     * hideFullLabel.
     */
    private void setFilterState(boolean showAll) {
        if (showAll) {
            filterIcon.setImageResource(R.drawable.filter_off);
            filterText.setText(showAllLabel);
        } else {
            filterIcon.setImageResource(R.drawable.room_list_filter_on);
            filterText.setText(hideFullLabel);
        }
    }

    private void setupMinBetTouch() {
        minBetLayout.setOnTouchListener(new TouchEffectListener(getActivity(), -1, -1, minBetLayout) {
            @Override
            public void onReleased() {
                super.onReleased();
                // sortMode 1 (last sort ascending) flips to descending, while 2 and the initial 0
                // sort ascending. Both sort methods notify the adapter and update sortMode
                // themselves.
                if (sortMode == 1)
                    sortBoardsDescending(displayedBoards);
                else if (sortMode == 2)
                    sortBoardsAscending(displayedBoards);
                else
                    sortBoardsAscending(displayedBoards);
            }
        });
    }

    /**
     * Static, so the password dialog callback can re-enter it without a fragment. The shop request
     * carries bet, password and autoStart; tableId only goes to the password dialog.
     */
    public static void enterBoard(final BaseGameActivity activity, final int tableId, final int bet, final String password, final boolean autoStart, final boolean isPasswordProtected, final boolean isPasswordConfirmed) {
        if (isPasswordProtected && !isPasswordConfirmed) {
            ConfirmCallback callback = new ConfirmCallback() {
                @Override
                public void onConfirm(String password, boolean ok) {
                    // Re-enters with the dialog's password, passing ok as isPasswordProtected and
                    // the unchanged isPasswordConfirmed, so the second call's branch depends on
                    // ok.
                    RoomListFragment.enterBoard(activity, tableId, bet, password, autoStart, ok, isPasswordConfirmed);
                }
            };
            new TablePasswordDialog(activity, callback, tableId).show();
        } else {
            if (activity != null) {
                activity.showLoading();
                ServiceHub.getInstance().getShop().enterBoard(bet, password, autoStart);
            }
        }
    }

    /**
     * Adopts the board as XGameApp's game config only when it is not a favorite and its "t"
     * relation exists with value 1. Otherwise the config is left unchanged.
     */
    public void handleBoardInfo(ExtendedBuddy board) {
        MessageValue relation = board.getRelation("t");
        if (!board.isFavorite() && relation != null) {
            if (relation.getValue().intValue() == 1)
                XGameApp.getInstance().setGameConfig(board);
        }
    }

    /**
     * sfxEnabled acts as a one-shot flag: a board click or createTable clears it, and the first
     * update afterwards only sets it back to true. Once it is set, an update for the configured
     * board whose player isDefault clears the config and tells the activity to leave.
     */
    public void onBoardUpdate(ExtendedBuddy board, BuddyGroup player) {
        getGameActivity().hideLoading();

        if (XGameApp.getInstance().sfxEnabled) {
            // gameConfig must be non-null whenever sfxEnabled is true, since its id is read here
            // without a check.
            if (board.getId() == XGameApp.getInstance().gameConfig.getId() && player.isDefault()) {
                XGameApp.getInstance().setGameConfig((ExtendedBuddy) null);
                callbacks.onLeave();
            }
        } else if (!XGameApp.getInstance().sfxEnabled) {
            XGameApp.getInstance().sfxEnabled = true;
        }
    }

    public static boolean canBet(Activity activity, int bet, boolean autoStart) {
        return checkBetLimit(activity, bet, autoStart, true);
    }

    /**
     * Returns false when there is no game config, and true with autoStart without looking at the
     * balance. Otherwise the wallet score must be at least bet times mmb. For example, bet 1000
     * with mmb 5 needs 5000, so 4999 fails and, if alert is set, shows the code-4 message with
     * mmb. An absent or zero mmb allows any bet.
     */
    public static boolean checkBetLimit(Activity activity, int bet, boolean autoStart, boolean alert) {
        boolean canBet = false;
        if (XGameApp.getInstance().gameConfig != null) {
            if (autoStart)
                canBet = true;
            else {
                long balance = ScoreHelper.readScore(ServiceHub.getInstance().getBus().getWallet());
                int mmb = (!XGameApp.getInstance().gameConfig.hasRelation("mmb")) ? 0 : XGameApp.getInstance().gameConfig.getRelation("mmb").getValue();
                // The product is taken in long, so a large bet times mmb cannot overflow int.
                if ((mmb != 0 && balance < (long) bet * mmb)) {
                    String message = ErrorMessages.formatMessage((short) 4, new Object[]{mmb});
                    if (alert)
                        XGameApp.getInstance().showToast(activity, message);
                } else
                    canBet = true;
            }
        }
        return canBet;
    }

    /**
     * Checks run in order; the first failure shows one toast and returns false. With no game
     * config it returns false without a toast. Missing mimb, mxmb or mmb relations count as 0,
     * which disables that check.
     */
    @Override
    public boolean validateBet(int betCount) {
        boolean canBet = false;
        if (XGameApp.getInstance().gameConfig != null) {
            long balance = ScoreHelper.readScore(ServiceHub.getInstance().getBus().getWallet());
            int mib = (!XGameApp.getInstance().gameConfig.hasRelation("mimb")) ? 0 : XGameApp.getInstance().gameConfig.getRelation("mimb").getValue();
            int mab = (!XGameApp.getInstance().gameConfig.hasRelation("mxmb")) ? 0 : XGameApp.getInstance().gameConfig.getRelation("mxmb").getValue();
            // A present but zero mxr becomes 50. When the relation is absent, mxr stays 0, and the
            // count check below then rejects every bet because a count is never below 0.
            int mxr;
            if (XGameApp.getInstance().gameConfig.hasRelation("mxr")) {
                mxr = XGameApp.getInstance().gameConfig.getRelation("mxr").getValue();
                if (mxr == 0) mxr = 50;
            } else {
                mxr = 0;
            }
            int mmb = (!XGameApp.getInstance().gameConfig.hasRelation("mmb")) ? 0 : XGameApp.getInstance().gameConfig.getRelation("mmb").getValue();

            if (betCount == 0) {
                XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.dialog_error_tien_cuoc_nho_hon_0));
            } else if (mmb != 0 && betCount > Integer.MAX_VALUE / mmb) {
                XGameApp.getInstance().showToast(getActivity(), getActivity().getString(R.string.so_tien_cuoc_khong_hop_le));
            } else if (mib != 0 && betCount < mib) {
                String message = ErrorMessages.formatMessage((short) 10, new Object[]{mib});
                XGameApp.getInstance().showToast(getActivity(), message);
            } else if (mab != 0 && betCount > mab) {
                String message = ErrorMessages.formatMessage((short) 11, new Object[]{mab});
                XGameApp.getInstance().showToast(getActivity(), message);
            } else if (adapter.getCount() >= mxr) {
                String message = ErrorMessages.formatMessage((short) 12, new Object[]{mxr});
                XGameApp.getInstance().showToast(getActivity(), message);
            } else if (mmb != 0 && balance < betCount * mmb) {
                String message = ErrorMessages.formatMessage((short) 4, new Object[]{mmb});
                XGameApp.getInstance().showToast(getActivity(), message);
            } else
                canBet = true;
        }
        return canBet;
    }

    /**
     * Drops boards whose getType equals getMode from the displayed list only; allBoards keeps
     * them. After a removal, i steps back so the element that slid into slot i is checked too. For
     * [A, B, C] with A and B full, A goes at i 0, then B moves to 0 and is checked next.
     */
    public void removeFullBoards() {
        for (int i = 0; i < displayedBoards.size(); i++) {
            StateFlags board = displayedBoards.get(i);
            if (board.getType() == board.getMode()) {
                displayedBoards.remove(board);
                i--;
            }
        }
    }

    /**
     * Copies every board from allBoards into displayedBoards, sorted ascending. The sort also sets
     * sortMode to 1 and notifies the adapter before the copy, so callers notify again afterwards.
     */
    final void applyFilter() {
        sortBoardsAscending(allBoards);
        displayedBoards.clear();
        displayedBoards.addAll(allBoards);
    }

    /**
     * Sorts in place by getLimit, with ties broken by getType, both smallest first. It then shows
     * the ascending icon, notifies the adapter and records sortMode 1.
     */
    private void sortBoardsAscending(List<StateFlags> tables) {
        Collections.sort(tables, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareBoards((StateFlags) lhs, (StateFlags) rhs);
            }

            public int compareBoards(StateFlags lhs, StateFlags rhs) {
                int comparison = lhs.getLimit() - rhs.getLimit();
                return comparison == 0 ? lhs.getType() - rhs.getType() : comparison;
            }
        });

        sortIcon.setImageResource(R.drawable.room_list_tien_tang);
        adapter.notifyDataSetChanged();
        sortMode = 1;
        sortIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts by getLimit ascending with ties by getType descending, then reverses. The result has
     * the largest limit first and, among equal limits, the smallest type first. Records sortMode
     * 2.
     */
    private void sortBoardsDescending(List<StateFlags> tables) {
        Collections.sort(tables, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareBoards((StateFlags) lhs, (StateFlags) rhs);
            }

            public int compareBoards(StateFlags lhs, StateFlags rhs) {
                int comparison = lhs.getLimit() - rhs.getLimit();
                return comparison == 0 ? rhs.getType() - lhs.getType() : comparison;
            }
        });

        Collections.reverse(tables);
        sortIcon.setImageResource(R.drawable.room_list_tien_giam);
        adapter.notifyDataSetChanged();
        sortMode = 2;
        sortIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the UI thread before calling showInvite with both flags true.
     */
    @Override
    public void onItemInfo(final ServerEntry boardTopic) {
        getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                showInvite(boardTopic, true, true);
            }
        });
    }
}
