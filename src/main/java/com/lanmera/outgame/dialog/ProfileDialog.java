/*
 * Shows a player's profile in a full-screen tabbed dialog: an info page, a list of games with
 * per-game statistics and period buttons, paged avatar and garnish grids, and a props grid. Each
 * tab view is inflated once, on first use, and swapped into one shared content container. The
 * first display of a tab sends a request through ServiceHub and shows a loading dialog. Replies
 * arrive through the listener methods this class implements, which are registered in onStart and
 * removed in onStop. Each reply moves to the UI thread, hides the loading dialog and fills views
 * or adapter lists. The game list and the per-game detail list share one item list, and the chosen
 * game id plus the current period decide what the period buttons request.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.buddy.BuddyGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.config.GameConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.achievement.AchievementListener;
import com.lanmera.e.achievement.model.AchievementData;
import com.lanmera.e.achievement.model.AchievementItem;
import com.lanmera.net.user.GameListener;
import com.lanmera.user.events.SettingsListener;
import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.ResourceEntry;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.outgame.lib.pulltorefreshlib.Mode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.LibgdxActivity;
import com.lanmera.outgame.view.profile.AchievementAdapter;
import com.lanmera.outgame.view.profile.AvatarListAdapter;
import com.lanmera.outgame.view.profile.GameDetailsAdapter;
import com.lanmera.outgame.view.profile.GameListAdapter;
import com.lanmera.outgame.view.profile.GiftAdapter;
import com.lanmera.outgame.view.profile.PropItem;
import com.lanmera.outgame.view.profile.PropsAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileDialog extends GameDialog implements View.OnClickListener, AchievementListener,
        com.lanmera.net.user.AchievementListener, SettingsListener, GameListener {

    /**
     * Text colour for tabs that are not focused; resetTabColors gives it to all five tabs before
     * the clicked tab turns white.
     */
    private static final int translucentWhite = Color.parseColor("#99ffffff");
    TextView quitView;
    /**
     * One loading dialog reused by every request: showLoading shows it and each reply callback
     * hides it.
     */
    private ProgressDialog2 loadingDialog;
    private ListView gameList;
    GameListAdapter gameAdapter;
    /**
     * Shared backing list: gameAdapter and the detail screen's achievementAdapter both wrap it, so
     * one refill in onAchievementsChanged feeds both screens.
     */
    List<ResourceEntry> gameItems;
    AvatarListAdapter avatarAdapter;
    /**
     * Filled page by page in onGoalsChanged for albumId 1; items are appended and never cleared in
     * this class.
     */
    List<RoomInfo> avatarItems;
    GiftAdapter garnishAdapter;
    /**
     * Same as avatarItems, for albumId 2.
     */
    List<RoomInfo> garnishItems;
    private PropsAdapter propsAdapter;

    // view thanh tich detail
    private ListView detailGameList;
    TextView winCount;
    TextView lostCount;
    TextView drawCount;
    TextView quitCount;
    TextView playTime;
    TextView moneyValue;
    TextView expValue;
    private Button btnTotal;
    private Button btnDay;
    private Button btnWeek;
    private Button btnMonth;
    private Button btnQuarterly;
    private Button btnYear;
    private ListView achievementList;
    public TextView balanceView;
    private View propsTab;

    private LinearLayout.LayoutParams topBarParams;

    PullToRefreshGridView avatarList;
    private GridView avatarGrid;
    PullToRefreshGridView garnishList;
    private GridView garnishGrid;

    private PullToRefreshGridView propsList;
    private GridView propsGrid;

    // view game detail
    GameDetailsAdapter achievementAdapter;
    /**
     * Rows of at most four items, built by buildAchievementRows from the latest AchievementData
     * and shown through achievementRowAdapter.
     */
    private List<List<AchievementItem>> achievementRows;
    private AchievementAdapter achievementRowAdapter;
    /**
     * Which screen is in front: viewRoot for a top-level tab, viewDetails after a game was picked.
     * onBackPressedTab reads it to decide where Back goes.
     */
    byte viewMode;
    /**
     * Last page received for the avatar grid; a pull asks for the page after it. It starts at 0,
     * so the first request is for page 0.
     */
    byte avatarPage;
    byte garnishPage;
    /**
     * Game id that the period buttons request statistics for; every select method does nothing
     * while it is null.
     */
    String selectedAchievement;
    /**
     * Taken from PaymentInfo.defaultAchievementId in onUserInfoChanged and copied into
     * selectedAchievement each time the info tab is shown.
     */
    String defaultAchievement;
    private int selectedIndex;

    LinearLayout achievementListParent;
    private LinearLayout achievementParent;
    private TextView titleView;
    private LinearLayout topBar;

    private View avatarTab;
    private View garnishTab;
    public TextView goldBalanceView;
    private ImageView backButton;
    private ImageView closeButton;
    private View infoTab;
    private View achievementTab;
    private LinearLayout contentLayout;
    private View infoView;
    private View gameView;
    private View achievementView;
    private View avatarView;
    private View garnishView;
    private View propsView;
    private ImageView avatarImage;
    TextView nameView;
    ImageView logoLevel;
    TextView levelView;
    private View sendMessageButton;
    private View addFriendButton;
    TextView statusView;
    TextView winView;
    TextView lostView;
    TextView drawView;

    /**
     * Period codes passed as the type argument of requestAchievementData, one per period button,
     * from total to year.
     */
    private byte periodTotal = 0;
    private byte periodDay = 1;
    private byte periodWeek = 2;
    private byte periodMonth = 3;
    private byte periodQuarter = 4;
    private byte periodYear = 5;

    /**
     * Period whose button is currently slid out; -1 means none, so the next selection animates
     * only the new button. Tab clicks and Back set it back to -1.
     */
    private byte currentPeriod = -1;
    /**
     * Values that viewMode takes.
     */
    private byte viewRoot = 0;
    private byte viewInfo = 1;
    byte viewDetails = 2;

    private byte unusedPeriod = 3;

    String username;
    Activity activity;
    private boolean isSelf;

    /**
     * Only stores the arguments; views are built in onCreate. isSelf, together with the current
     * account check, picks the tab layout in initViews.
     */
    public ProfileDialog(Activity activity, String username, boolean isSelf) {
        super(activity, R.style.Dialog_Fullscreen);

        this.username = username;
        this.activity = activity;
        this.isSelf = isSelf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_profile);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Adapters must exist before initViews, because its performClick opens a tab that attaches
        // them to its lists.
        initAdapters();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listeners are added while the dialog is started and removed again in onStop.
        registerListeners();
    }

    @Override
    protected void onStop() {
        // Mirror of registerListeners. Dialog.dismiss also passes through onStop, so a dismissed
        // dialog stops getting callbacks.
        unregisterListeners();

        super.onStop();
    }

    /**
     * Binds the top bar and tab views, sends their clicks to onClick, then chooses which tabs are
     * visible and opens the first one by simulating a click. The listeners must be set before
     * performClick; otherwise the simulated click would open nothing.
     */
    private void initViews() {
        loadingDialog = new ProgressDialog2(activity);

        topBar = (LinearLayout) findViewById(R.id.groupTopBar);
        titleView = (TextView) findViewById(R.id.dialog_title);
        backButton = (ImageView) findViewById(R.id.btnBack);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        infoTab = findViewById(R.id.btnInfo);
        achievementTab = findViewById(R.id.btnAchievement);
        garnishTab = findViewById(R.id.btnGarnish);
        propsTab = findViewById(R.id.btnProps);
        avatarTab = findViewById(R.id.btnAvatar);

        contentLayout = (LinearLayout) findViewById(R.id.llContent);

        topBarParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        achievementTab.setOnClickListener(this);
        avatarTab.setOnClickListener(this);
        garnishTab.setOnClickListener(this);
        propsTab.setOnClickListener(this);

        // isSelf alone does not fix the layout: isOwnProfile also compares username with the name
        // of the current account's group.
        if (isSelf) {
            // no tab is opened while the current account is still unknown
            if (isOwnProfile() != null && isOwnProfile()) {
                // own profile
                infoTab.setVisibility(View.VISIBLE);
                achievementTab.setVisibility(View.VISIBLE);
                avatarTab.setVisibility(View.VISIBLE);
                garnishTab.setVisibility(View.VISIBLE);
                findViewById(R.id.garnish_divider).setVisibility(View.GONE);
                propsTab.setVisibility(View.GONE);

                // performClick goes through onClick, so the button sound plays and onInfoTabClick
                // highlights the tab and shows its content.
                infoTab.performClick();
            } else if (isOwnProfile() != null && !isOwnProfile()) {
                // another player's profile, opened on the props tab
                infoTab.setVisibility(View.VISIBLE);
                achievementTab.setVisibility(View.VISIBLE);
                avatarTab.setVisibility(View.GONE);
                garnishTab.setVisibility(View.GONE);
                findViewById(R.id.avatar_divider).setVisibility(View.GONE);
                findViewById(R.id.garnish_divider).setVisibility(View.GONE);
                propsTab.setVisibility(View.VISIBLE);

                propsTab.performClick();
            }
        } else {
            // Without isSelf only the info and achievement tabs are shown, whatever the account.
            infoTab.setVisibility(View.VISIBLE);
            achievementTab.setVisibility(View.VISIBLE);
            avatarTab.setVisibility(View.GONE);
            garnishTab.setVisibility(View.GONE);
            propsTab.setVisibility(View.GONE);

            infoTab.performClick();

        }
    }

    /**
     * Creates the lists and adapters that outlive tab switches; tab views are inflated later and
     * attach these same adapters.
     */
    private void initAdapters() {
        gameItems = new ArrayList<>();
        gameAdapter = new GameListAdapter(activity, gameItems);
        avatarItems = new ArrayList<>();
        avatarAdapter = new AvatarListAdapter(activity, avatarItems);
        garnishItems = new ArrayList<>();
        garnishAdapter = new GiftAdapter(activity, garnishItems);
        propsAdapter = new PropsAdapter(activity);
    }

    /**
     * Builds the info view only on the first call, starts the avatar load and the delayed data
     * request, then on every call puts the view into the content area. The text fields stay empty
     * until onUserInfoChanged fills them.
     */
    private void showInfoTab() {
        if (infoView == null) {
            infoView = getLayoutInflater().inflate(R.layout.dialog_profile_view_info, null);

            avatarImage = (ImageView) infoView.findViewById(R.id.ivAvatar);
            nameView = (TextView) infoView.findViewById(R.id.tvName);
            balanceView = (TextView) infoView.findViewById(R.id.tvBalance);
            goldBalanceView = (TextView) infoView.findViewById(R.id.tvBalanceGold);
            logoLevel = (ImageView) infoView.findViewById(R.id.ivLogoLevel);
            levelView = (TextView) infoView.findViewById(R.id.tvLevelAndAchievement);
            sendMessageButton = (Button) infoView.findViewById(R.id.btnSendMessage);
            addFriendButton = (Button) infoView.findViewById(R.id.btnAddFriend);
            statusView = (TextView) infoView.findViewById(R.id.tvStatus);
            winView = (TextView) infoView.findViewById(R.id.tvWin);
            lostView = (TextView) infoView.findViewById(R.id.tvLost);
            drawView = (TextView) infoView.findViewById(R.id.tvDraw);
            quitView = (TextView) infoView.findViewById(R.id.tvQuit);

            sendMessageButton.setOnClickListener(this);
            addFriendButton.setOnClickListener(this);

            // download and load avatar to image view
            loadAvatar(username);
            // The current account's group name decides whether the friend and message buttons
            // show; with no group known yet, both keep the visibility from the layout.
            BuddyGroup buddyGroup = ServiceHub.getInstance().getBus().getBuddyGroup();
            if (buddyGroup != null) {
                if (!username.equals(buddyGroup.getName())) {
                    // thong tin cua user khac
                    addFriendButton.setVisibility(View.VISIBLE);
                    sendMessageButton.setVisibility(View.VISIBLE);
                } else {
                    // thong tin cua minh
                    addFriendButton.setVisibility(View.GONE);
                    sendMessageButton.setVisibility(View.GONE);

                }
            }
            // Sent after the fields above are bound; it runs 500 ms later and only if the dialog
            // is still showing.
            requestAchievements(username);
        }

        // Each visit resets the chosen game to the account default, so later period clicks use
        // that id until another game is picked.
        viewMode = viewRoot;
        selectedAchievement = defaultAchievement;
        titleView.setText(getContext().getString(R.string.thong_tin));
        backButton.setVisibility(View.GONE);

        // The content area holds one tab view at a time. Removing first also lets a cached view be
        // added again, since adding a view that still has a parent throws IllegalStateException.
        contentLayout.removeAllViews();
        contentLayout.addView(infoView);
    }

    /**
     * Inflates the game list once, attaches gameAdapter and requests the games with refresh set to
     * false; later visits reuse the list without a new request.
     */
    private void showGameTab() {
        if (gameView == null) {
            gameView = getLayoutInflater().inflate(R.layout.dialog_profile_view_list_game, null);
            gameList = (ListView) gameView.findViewById(R.id.lvGame);
            setGameItemClickListener();
            gameList.setAdapter(gameAdapter);
            requestGames(username, false);
        }
        viewMode = viewRoot;
        titleView.setText(getContext().getString(R.string.thanh_tich));
        backButton.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        contentLayout.addView(gameView);
    }

    /**
     * Detail screen for one game: statistics, six period buttons and achievement rows. Unlike the
     * other tabs it neither sets viewMode nor hides Back, so the caller sets viewMode first. It
     * must run before openAchievement, which uses the adapter and buttons created here.
     */
    final void showAchievementTab() {
        if (achievementView == null) {
            achievementView = getLayoutInflater().inflate(R.layout.dialog_content_profile_achievement_details, null);
            achievementParent = (LinearLayout) achievementView.findViewById(R.id.llParentContent);
            detailGameList = (ListView) achievementView.findViewById(R.id.lvGame);
            winCount = (TextView) achievementView.findViewById(R.id.tvWinValue);
            lostCount = (TextView) achievementView.findViewById(R.id.tvLostValue);
            drawCount = (TextView) achievementView.findViewById(R.id.tvDrawValue);
            quitCount = (TextView) achievementView.findViewById(R.id.tvQuitValue);
            playTime = (TextView) achievementView.findViewById(R.id.tvTimePlayValue);
            moneyValue = (TextView) achievementView.findViewById(R.id.tvMoneyValue);
            expValue = (TextView) achievementView.findViewById(R.id.tvExpValue);
            btnTotal = (Button) achievementView.findViewById(R.id.btnTotal);
            btnDay = (Button) achievementView.findViewById(R.id.btnDay);
            btnWeek = (Button) achievementView.findViewById(R.id.btnWeek);
            btnMonth = (Button) achievementView.findViewById(R.id.btnMonth);
            btnQuarterly = (Button) achievementView.findViewById(R.id.btnQuarterly);
            btnYear = (Button) achievementView.findViewById(R.id.btnYear);
            achievementList = (ListView) achievementView.findViewById(R.id.lvAchievement);
            achievementListParent = (LinearLayout) achievementView.findViewById(R.id.llParentLvAchievement);

            btnTotal.setOnClickListener(this);
            btnDay.setOnClickListener(this);
            btnWeek.setOnClickListener(this);
            btnMonth.setOnClickListener(this);
            btnQuarterly.setOnClickListener(this);
            btnYear.setOnClickListener(this);

            // Needs achievementParent and the six buttons bound above; it also measures btnTotal,
            // whose width the select methods use as their slide distance.
            layoutPeriodButtons();
            setAchievementItemClickListener();
            // Wraps the same gameItems as gameAdapter, so the detail list shows the games already
            // loaded, without a new request.
            achievementAdapter = new GameDetailsAdapter(activity, gameItems);
            detailGameList.setAdapter(achievementAdapter);

            achievementRows = new ArrayList<>();
            achievementRowAdapter = new AchievementAdapter(activity, achievementRows);
            achievementList.setAdapter(achievementRowAdapter);
        }

        // Back is shown only here, so the user can return to the game list through
        // onBackPressedTab.
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getContext().getString(R.string.thanh_tich_chi_tiet));
        contentLayout.removeAllViews();
        contentLayout.addView(achievementView);
    }

    /**
     * On the first call binds the pull-to-refresh grid with pulling allowed only from the end, so
     * a pull at the bottom loads the next page, and requests page avatarPage of album 1.
     */
    private void showAvatarTab() {
        if (avatarView == null) {
            avatarView = getLayoutInflater().inflate(R.layout.dialog_profile_view_list_avatar, null);

            avatarList = (PullToRefreshGridView) avatarView.findViewById(R.id.pullAvatar);
            avatarList.setMode(Mode.PULL_FROM_END);
            avatarGrid = avatarList.getRefreshableView();

            setAvatarItemClickListener();
            setAvatarRefreshListener();

            avatarGrid.setAdapter(avatarAdapter);
            // Album 1 means the avatar grid here and in onGoalsChanged; requestPage posts it with
            // no delay.
            requestPage(avatarPage, (byte) 1, true);
        }
        viewMode = viewRoot;
        titleView.setText(getContext().getString(R.string.tai_san_label, getContext().getString(R.string.avatar)));
        backButton.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        contentLayout.addView(avatarView, contentLayout.getLayoutParams());
    }

    /**
     * Same flow as the avatar tab, using album 2, garnishPage and the garnish grid.
     */
    private void showGarnishTab() {
        if (garnishView == null) {
            garnishView = getLayoutInflater().inflate(R.layout.dialog_profile_view_list_garnish, null);

            garnishList = (PullToRefreshGridView) garnishView.findViewById(R.id.pullGarnish);
            garnishList.setMode(Mode.PULL_FROM_END);
            garnishGrid = garnishList.getRefreshableView();

            setGarnishItemClickListener();
            setGarnishRefreshListener();

            garnishGrid.setAdapter(garnishAdapter);
            requestPage(garnishPage, (byte) 2, true);
        }
        viewMode = viewRoot;
        titleView.setText(getContext().getString(R.string.tai_san_label, getContext().getString(R.string.trang_tri)));
        backButton.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        contentLayout.addView(garnishView, contentLayout.getLayoutParams());
    }

    /**
     * Inflates the props grid once and attaches propsAdapter; no request is sent from this method.
     */
    private void showPropsTab() {
        if (propsView == null) {
            propsView = getLayoutInflater().inflate(R.layout.dialog_profile_view_list_props, null);

            propsList = (PullToRefreshGridView) propsView.findViewById(R.id.pullProps);
            propsList.setMode(Mode.PULL_FROM_END);
            propsGrid = propsList.getRefreshableView();

            setPropsItemClickListener();
            propsGrid.setAdapter(propsAdapter);
        }
        titleView.setText(getContext().getString(R.string.dao_cu_tuong_tac));
        backButton.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        contentLayout.addView(propsView, contentLayout.getLayoutParams());
    }

    /**
     * Requests day statistics for the given game and, when the period changes, slides the old
     * button back and the day button out. With a null id nothing happens. Example: btnTotal
     * measured 90 px wide gives 30; the old button animates from -30 to 0 and the day button from
     * 0 to -25, and fill-after keeps both there.
     */
    private void selectDay(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodDay, detailAchievementId, username);
            // Choosing the same period again still sends the request above but skips the
            // animation.
            if (currentPeriod != periodDay) {
                // A third of btnTotal's measured width is used for every button; it relies on
                // layoutPeriodButtons having measured btnTotal.
                int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodTotal) {
                    animateButton(btnTotal, -buttonHalfSize, 0);
                } else if (currentPeriod == periodWeek) {
                    animateButton(btnWeek, -buttonHalfSize, 0);
                } else if (currentPeriod == periodMonth) {
                    animateButton(btnMonth, -buttonHalfSize, 0);
                } else if (currentPeriod == periodQuarter) {
                    animateButton(btnQuarterly, -buttonHalfSize, 0);
                } else if (currentPeriod == periodYear) {
                    animateButton(btnYear, -buttonHalfSize, 0);
                }
                currentPeriod = periodDay;
                animateButton(btnDay, 0, -buttonHalfSize + 5);
            }
        }
    }

    /**
     * Same steps as selectDay, for the week period and btnWeek.
     */
    private void selectWeek(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodWeek, detailAchievementId, username);
            if (currentPeriod != periodWeek) {
                int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodDay) {
                    animateButton(btnDay, -buttonHalfSize, 0);
                } else if (currentPeriod == periodTotal) {
                    animateButton(btnTotal, -buttonHalfSize, 0);
                } else if (currentPeriod == periodMonth) {
                    animateButton(btnMonth, -buttonHalfSize, 0);
                } else if (currentPeriod == periodQuarter) {
                    animateButton(btnQuarterly, -buttonHalfSize, 0);
                } else if (currentPeriod == periodYear) {
                    animateButton(btnYear, -buttonHalfSize, 0);
                }
                currentPeriod = periodWeek;
                animateButton(btnWeek, 0, -buttonHalfSize + 5);
            }
        }
    }

    /**
     * Same steps as selectDay, for the month period and btnMonth.
     */
    private void selectMonth(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodMonth, detailAchievementId, username);
            if (currentPeriod != periodMonth) {
                int buttonHalftSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodDay) {
                    animateButton(btnDay, -buttonHalftSize, 0);
                } else if (currentPeriod == periodWeek) {
                    animateButton(btnWeek, -buttonHalftSize, 0);
                } else if (currentPeriod == periodTotal) {
                    animateButton(btnTotal, -buttonHalftSize, 0);
                } else if (currentPeriod == periodQuarter) {
                    animateButton(btnQuarterly, -buttonHalftSize, 0);
                } else if (currentPeriod == periodYear) {
                    animateButton(btnYear, -buttonHalftSize, 0);
                }
                currentPeriod = periodMonth;
                animateButton(btnMonth, 0, -buttonHalftSize + 5);
            }
        }
    }

    /**
     * Same steps as selectDay, for the quarter period and btnQuarterly.
     */
    private void selectQuarter(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodQuarter, detailAchievementId, username);
            if (currentPeriod != periodQuarter) {
                int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodDay) {
                    animateButton(btnDay, -buttonHalfSize, 0);
                } else if (currentPeriod == periodWeek) {
                    animateButton(btnWeek, -buttonHalfSize, 0);
                } else if (currentPeriod == periodMonth) {
                    animateButton(btnMonth, -buttonHalfSize, 0);
                } else if (currentPeriod == periodYear) {
                    animateButton(btnYear, -buttonHalfSize, 0);
                } else if (currentPeriod == periodTotal) {
                    animateButton(btnTotal, -buttonHalfSize, 0);
                }
                currentPeriod = periodQuarter;
                animateButton(btnQuarterly, 0, -buttonHalfSize + 5);
            }
        }
    }

    /**
     * Same steps as selectDay, for the year period and btnYear.
     */
    private void selectYear(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodYear, detailAchievementId, username);
            if (currentPeriod != periodYear) {
                int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodDay) {
                    animateButton(btnDay, -buttonHalfSize, 0);
                } else if (currentPeriod == periodWeek) {
                    animateButton(btnWeek, -buttonHalfSize, 0);
                } else if (currentPeriod == periodMonth) {
                    animateButton(btnMonth, -buttonHalfSize, 0);
                } else if (currentPeriod == periodQuarter) {
                    animateButton(btnQuarterly, -buttonHalfSize, 0);
                } else if (currentPeriod == periodTotal) {
                    animateButton(btnTotal, -buttonHalfSize, 0);
                }
                currentPeriod = periodYear;
                animateButton(btnYear, 0, -buttonHalfSize + 5);
            }
        }
    }

    /**
     * Same steps as selectDay, for the total period. Both openAchievement and a click in the
     * detail list end here, so opening a game always starts on the total period.
     */
    final void selectTotal(String detailAchievementId) {
        if (detailAchievementId != null) {
            requestAchievementData(periodTotal, detailAchievementId, username);
            if (currentPeriod != periodTotal) {
                int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
                if (currentPeriod == periodDay) {
                    animateButton(btnDay, -buttonHalfSize, 0);
                } else if (currentPeriod == periodWeek) {
                    animateButton(btnWeek, -buttonHalfSize, 0);
                } else if (currentPeriod == periodMonth) {
                    animateButton(btnMonth, -buttonHalfSize, 0);
                } else if (currentPeriod == periodQuarter) {
                    animateButton(btnQuarterly, -buttonHalfSize, 0);
                } else if (currentPeriod == periodYear) {
                    animateButton(btnYear, -buttonHalfSize, 0);
                }
                currentPeriod = periodTotal;
                animateButton(btnTotal, 0, -buttonHalfSize + 5);
            }
        }
    }

    private void showMessageDialog() {
        new SendMessageDialog(this).show();
    }

    private void sendFriendRequest() {
        requestFriend(username);
        // The toast appears right after sending, without waiting for any reply.
        XGameApp.getInstance().showToast(activity, getContext().getString(R.string.loi_moi_ket_ban_da_duoc_gui_toi, username));
    }

    /**
     * Builds the avatar URL from the "hlis" extra and the username: username abc gives that base
     * followed by /avatar/abc.jpg. It loads the image into avatarImage with memory and disk
     * caching, and shows the default avatar while loading and for an empty URI. avatarImage is
     * bound in showInfoTab.
     */
    final void loadAvatar(String username) {
        // download and load avatar to image view
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.home_avatar_default)
                .showImageForEmptyUri(R.drawable.home_avatar_default)
                .build();
        String avatarUrl = XGameApp.getInstance().extras.get("hlis") + "/";
        avatarUrl = avatarUrl + "avatar/" + username + ".jpg";
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, options);
    }

    /**
     * Moves the button horizontally from fromX to toX over 500 ms, and setFillAfter keeps it drawn
     * at toX. Only the drawing moves; a view animation leaves the layout bounds, and so the touch
     * area, where they were.
     */
    private void animateButton(Button button, float fromX, float toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        button.startAnimation(anim);
    }

    /**
     * Highlights the chosen game in the detail list, scrolls to it and clicks btnTotal, which runs
     * onClick and then selectTotal with the id just stored. selectedAchievement must be set before
     * the click, because onClick reads it.
     */
    private void openAchievement(List<ResourceEntry> achievements, String title, int position) {
        selectedAchievement = title;
        selectedIndex = position;
        achievementAdapter.setFocusedPosition(selectedIndex);
        achievementAdapter.notifyDataSetChanged();
        detailGameList.setSelection(selectedIndex);
        btnTotal.performClick();
    }

    /**
     * This object is added to the listener sets of two services; unregisterListeners removes it
     * from the same two.
     */
    private void registerListeners() {
        ServiceHub.getInstance().getMap().addListener(this);
        ServiceHub.getInstance().getInput().addListener(this);
    }

    private void unregisterListeners() {
        ServiceHub.getInstance().getMap().removeListener(this);
        ServiceHub.getInstance().getInput().removeListener(this);
    }

    private void requestFriend(String nickname) {
        ServiceHub.getInstance().getMap().sendFriendRequest(nickname);
    }

    public void sendChatMessage(String toUser, String message) {
        ServiceHub.getInstance().getMap().sendMessage(toUser, message);
    }

    /**
     * new Handler() binds to the calling thread's looper, here the UI thread, because showInfoTab
     * runs from a click. The isShowing check drops the request if the dialog closed during the 500
     * ms.
     */
    private void requestAchievements(final String nickname) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ProfileDialog.this.isShowing()) {
                    return;
                }
                showLoading();
                ServiceHub.getInstance().getMap().requestAchievements(nickname);
            }
        }, 500);
    }

    /**
     * The loading dialog is shown before the request goes out, and the reply callback hides it.
     */
    private void requestGames(final String nickname, final boolean refresh) {
        showLoading();
        ServiceHub.getInstance().getMap().requestGames(nickname, refresh);
    }

    private void requestAchievementData(byte type, String id, String username) {
        showLoading();
        ServiceHub.getInstance().getInput().requestAchievementData(type, id, username);
    }

    /**
     * Posts the page request; the delay is 500 ms only for albumId 3, so this class's calls with
     * albums 1 and 2 post with zero delay. Unlike requestAchievements, there is no isShowing check
     * before sending.
     */
    private void requestPage(final byte page, final byte albumId, final boolean refresh) {
        long delay = albumId == 3 ? 500 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
                ServiceHub.getInstance().getMap().requestPage(page, albumId, refresh);
            }
        }, delay);
    }

    /**
     * No loading dialog is shown here; the grid click handlers dismiss the dialog before calling
     * this and requestItemDetails.
     */
    private void requestPropData(byte id, byte index, String buddyName) {
        ServiceHub.getInstance().getMap().requestPropData(id, index, buddyName);
    }

    private void requestItemDetails(int id, byte type, boolean purchase) {
        ServiceHub.getInstance().getMap().requestItemDetails(id, type, purchase);
    }

    /**
     * The id must belong to a TextView or the cast fails; it is only called with the five tab ids.
     */
    private void setTabTextColor(int tabId, int color) {
        TextView tab = (TextView) findViewById(tabId);
        tab.setTextColor(color);
    }

    final void showLoading() {//hien loading dialog
        loadingDialog.show();
    }

    /**
     * The isShowing check makes extra calls harmless, so a reply with no loading dialog open does
     * nothing.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Every click, including those from performClick, first plays the button sound. The period
     * buttons pass selectedAchievement, so they do nothing until a game id is known.
     */
    @Override
    public void onClick(View v) {
        SoundManager.playButtonClick();
        switch (v.getId()) {
            case R.id.btnYear: {
                selectYear(selectedAchievement);
                break;
            }
            case R.id.btnQuarterly: {
                selectQuarter(selectedAchievement);
                break;
            }
            case R.id.btnMonth: {
                selectMonth(selectedAchievement);
                break;
            }
            case R.id.btnWeek: {
                selectWeek(selectedAchievement);
                break;
            }
            case R.id.btnDay: {
                selectDay(selectedAchievement);
                break;
            }
            case R.id.btnTotal: {
                selectTotal(selectedAchievement);
                break;
            }
            case R.id.btnSendMessage: {
                showMessageDialog();
                break;
            }
            case R.id.btnClose: {
                dismiss();
                break;
            }
            case R.id.btnBack: {
                onBackPressedTab();
                break;
            }
            case R.id.btnInfo: {
                onInfoTabClick();
                break;
            }
            case R.id.btnAchievement: {
                onAchievementTabClick();
                break;
            }
            case R.id.btnAvatar: {
                onAvatarTabClick();
                break;
            }
            case R.id.btnGarnish: {
                onGarnishTabClick();
                break;
            }
            case R.id.btnProps: {
                onPropsTabClick();
                break;
            }
            case R.id.btnAddFriend: {
                sendFriendRequest();
                break;
            }
        }
    }

    /**
     * Sets viewMode to details before showAchievementTab, because that method leaves viewMode
     * unchanged and Back relies on it. The title of the clicked game becomes the id sent with each
     * period request.
     */
    private void setGameItemClickListener() {
        gameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                viewMode = viewDetails;
                showAchievementTab();
                ResourceEntry game = (ResourceEntry) parent.getAdapter().getItem(position);
                openAchievement(gameItems, game.title, position);
            }
        });
    }

    /**
     * Dismissing first runs onStop, which unregisters this dialog, so it no longer gets callbacks
     * when the reply comes. The clicked item's type is then sent with index 3 and the profile's
     * username.
     */
    private void setPropsItemClickListener() {
        propsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                dismiss();
                PropItem item = (PropItem) parent.getAdapter().getItem(position);
                requestPropData(item.getType(), (byte) 3, username);
            }
        });
    }

    /**
     * Same as the avatar grid: dismiss, then ask for the clicked item's details by room id and
     * state, with the purchase flag true.
     */
    private void setGarnishItemClickListener() {
        garnishGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // show detail item
                dismiss();
                RoomInfo item = (RoomInfo) parent.getAdapter().getItem(position);
                requestItemDetails(item.getRoomId(), item.getState(), true);
            }
        });
    }

    private void setAvatarItemClickListener() {
        avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // show detail item
                dismiss();
                RoomInfo item = (RoomInfo) parent.getAdapter().getItem(position);
                requestItemDetails(item.getRoomId(), item.getState(), true);
            }
        });
    }

    /**
     * Asks for page avatarPage + 1 of album 1. The byte cast wraps, so after page 127 the next
     * request is for page -128.
     */
    private void setAvatarRefreshListener() {
        avatarList.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                requestPage((byte) (avatarPage + 1), (byte) 1, true);
            }
        });
    }

    /**
     * Asks for page garnishPage + 1 of album 2, with the same byte wrap as the avatar grid.
     */
    private void setGarnishRefreshListener() {
        garnishList.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                requestPage((byte) (garnishPage + 1), (byte) 2, true);
            }
        });
    }

    /**
     * Picking another game in the detail list highlights it by row id, takes its title as the new
     * game id and reloads total-period statistics directly, without the click sound.
     */
    private void setAchievementItemClickListener() {
        detailGameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                achievementAdapter.setFocusedPosition((int) id);
                achievementAdapter.notifyDataSetChanged();

                ResourceEntry achievement = (ResourceEntry) parent.getAdapter().getItem(position);
                selectedAchievement = achievement.title;
                selectTotal(selectedAchievement);
            }
        });
    }

    /**
     * Sets each entry's count, in place, to GameConfig.lookup of its title; the list itself is not
     * kept, and an empty list changes nothing.
     */
    private void setGarnishList(List<ResourceEntry> list) {
        int count = 0;
        for (ResourceEntry resourceEntry : list) {
            count = GameConfig.lookup(resourceEntry.title);
            resourceEntry.count = count;
        }
    }

    /**
     * Measures btnTotal with no size limit and takes a third of its width, w. Each button gets a
     * right margin of -w, so it overlaps the content; the year button also gets a 10 px bottom
     * margin, and the content parent gets a right margin of +w. Example: width 90 gives w = 30,
     * and a selected button then slides 25 px left.
     */
    private void layoutPeriodButtons() {
        btnTotal.measure(0, 0);
        int buttonHalfSize = btnTotal.getMeasuredWidth() / 3;
        RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) btnTotal.getLayoutParams();
        RelativeLayout.LayoutParams dayParams = (RelativeLayout.LayoutParams) btnDay.getLayoutParams();
        RelativeLayout.LayoutParams weekParams = (RelativeLayout.LayoutParams) btnWeek.getLayoutParams();
        RelativeLayout.LayoutParams monthParams = (RelativeLayout.LayoutParams) btnMonth.getLayoutParams();
        RelativeLayout.LayoutParams quarterlyParams = (RelativeLayout.LayoutParams) btnQuarterly.getLayoutParams();
        RelativeLayout.LayoutParams yearParams = (RelativeLayout.LayoutParams) btnYear.getLayoutParams();
        totalParams.setMargins(0, 0, -buttonHalfSize, 0);
        dayParams.setMargins(0, 0, -buttonHalfSize, 0);
        weekParams.setMargins(0, 0, -buttonHalfSize, 0);
        monthParams.setMargins(0, 0, -buttonHalfSize, 0);
        quarterlyParams.setMargins(0, 0, -buttonHalfSize, 0);
        yearParams.setMargins(0, 0, -buttonHalfSize, 10);

        // achievementParent must sit in a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams achievementParams = (RelativeLayout.LayoutParams) achievementParent.getLayoutParams();
        achievementParams.setMargins(0, 0, buttonHalfSize, 0);
    }


    /**
     * Splits the list into rows of four, plus a shorter last row for the remainder. Example: 10
     * items give row = 2 and left = 2, so rows hold items 0-3, 4-7 and 8-9; 3 items give one row
     * of three; 0 items only clear the rows.
     */
    private void buildAchievementRows(List<AchievementItem> list) {
        int row = list.size() / 4;
        int left = list.size() % 4;

        // Clearing first replaces the rows of an earlier period or game instead of appending to
        // them.
        achievementRows.clear();
        if (row > 0) {

            int index = 0;
            for (int i = 0; i < row; i++) {
                List<AchievementItem> items = new ArrayList<>();
                for (int j = index; j < index + 4; j++) {
                    items.add(list.get(j));
                }
                achievementRows.add(items);
                index += 4;
            }

            if (left > 0) {
                List<AchievementItem> items = new ArrayList<>();
                for (int i = 0; i < left; i++) {
                    items.add(list.get(i + index));
                }
                achievementRows.add(items);
            }

            achievementRowAdapter.notifyDataSetChanged();
        } else {
            if (left > 0) {
                List<AchievementItem> items = new ArrayList<>();
                for (int i = 0; i < left; i++) {
                    items.add(list.get(i));
                }
                achievementRows.add(items);
                achievementRowAdapter.notifyDataSetChanged();
            }
        }
    }

    public String getUsername() {
        return username;
    }

    /**
     * From the detail screen Back returns to the game list and clears the chosen period; with
     * viewRoot the method does nothing, and Back is hidden on root tabs.
     */
    private void onBackPressedTab() {
        if (viewMode == viewDetails) {
            currentPeriod = -1;
            showGameTab();
        } else if (viewMode == viewInfo) {
            currentPeriod = -1;
            showInfoTab();
        }
    }

    /**
     * Each tab handler resets all tabs, highlights its own tab and shows its view; the info and
     * achievement handlers also clear currentPeriod.
     */
    private void onInfoTabClick() {
        resetTabColors();

        infoTab.setBackgroundResource(R.drawable.tab_focus);
        setTabTextColor(infoTab.getId(), Color.WHITE);
        currentPeriod = -1;
        showInfoTab();
    }

    private void onAchievementTabClick() {
        resetTabColors();

        achievementTab.setBackgroundResource(R.drawable.tab_focus);
        setTabTextColor(achievementTab.getId(), Color.WHITE);
        currentPeriod = -1;
        showGameTab();
    }

    private void onAvatarTabClick() {
        resetTabColors();

        avatarTab.setBackgroundResource(R.drawable.tab_focus);
        setTabTextColor(avatarTab.getId(), Color.WHITE);
        showAvatarTab();
    }

    private void onGarnishTabClick() {
        resetTabColors();

        garnishTab.setBackgroundResource(R.drawable.tab_focus);
        setTabTextColor(garnishTab.getId(), Color.WHITE);
        showGarnishTab();
    }

    private void onPropsTabClick() {
        resetTabColors();

        propsTab.setBackgroundResource(R.drawable.tab_focus);
        setTabTextColor(propsTab.getId(), Color.WHITE);
        showPropsTab();
    }

    /**
     * All five tabs are reset, even hidden ones, and each must be a TextView for setTabTextColor.
     */
    private void resetTabColors() {
        infoTab.setBackgroundResource(R.drawable.tab_selector);
        achievementTab.setBackgroundResource(R.drawable.tab_selector);
        avatarTab.setBackgroundResource(R.drawable.tab_selector);
        garnishTab.setBackgroundResource(R.drawable.tab_selector);
        propsTab.setBackgroundResource(R.drawable.tab_selector);
        setTabTextColor(infoTab.getId(), translucentWhite);
        setTabTextColor(achievementTab.getId(), translucentWhite);
        setTabTextColor(avatarTab.getId(), translucentWhite);
        setTabTextColor(garnishTab.getId(), translucentWhite);
        setTabTextColor(propsTab.getId(), translucentWhite);
    }

    /**
     * Moves the view updates onto the UI thread, because Android views may only be changed there;
     * the fields written here are bound in showInfoTab.
     */
    @Override
    public void onUserInfoChanged(final PaymentInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                nameView.setText(username);
                statusView.setText(info.status);

                // Example: level 7 with the title "Pro" passes "7 - Pro" to the level string, and
                // an empty title passes only the level.
                if (info.levelTitle.length() > 0) {
                    levelView.setText(getContext().getString(R.string.level_game, info.level + " - " + info.levelTitle));
                } else {
                    levelView.setText(getContext().getString(R.string.level_game, info.level));
                }

                winView.setText(info.wins);
                lostView.setText(info.losses);
                drawView.setText(info.draws);
                quitView.setText(info.quits);
                balanceView.setText(info.balance);
                goldBalanceView.setText(info.goldBalance);
                // A null id keeps the earlier default; otherwise it also becomes the game id used
                // by the period buttons.
                if (info.defaultAchievementId != null) {
                    defaultAchievement = info.defaultAchievementId;
                    selectedAchievement = defaultAchievement;
                }

                // The image goes into the level logo, not the avatar: it uses the same "hlis" base
                // plus the given path, without the display options used for the avatar.
                if (info.avatarPath != null) {
                    String avatarUrl = XGameApp.getInstance().extras.get("hlis") + "/" + info.avatarPath;
                    ImageLoader.getInstance().displayImage(avatarUrl, logoLevel);
                }
            }
        });
    }

    @Override
    public void onSoundChanged(boolean enabled) {
    }

    @Override
    public void onVibrateChanged(boolean enabled) {
    }

    /**
     * Clears the shared list, sets each entry's count, and refills it. reload true refreshes the
     * detail list's adapter and false refreshes the game list's adapter, though both read the same
     * list.
     */
    @Override
    public void onAchievementsChanged(final List<ResourceEntry> list, final boolean reload) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                gameItems.clear();
                if (reload) {
                    setGarnishList(list);
                    gameItems.addAll(list);
                    achievementAdapter.notifyDataSetChanged();
                } else {
                    setGarnishList(list);
                    gameItems.addAll(list);
                    gameAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Writes each statistic as a string, hides the achievement rows' parent when there are no
     * achievements, and rebuilds the rows for the new data.
     */
    @Override
    public void onAchievement(final AchievementData achievementData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                winCount.setText("" + achievementData.wins);
                lostCount.setText("" + achievementData.losses);
                drawCount.setText("" + achievementData.draws);
                quitCount.setText("" + achievementData.quits);
                playTime.setText("" + achievementData.playTime);
                expValue.setText("" + achievementData.exp);
                moneyValue.setText("" + achievementData.money);
                if (achievementData.achievements.isEmpty()) {
                    achievementListParent.setVisibility(View.GONE);
                } else {
                    achievementListParent.setVisibility(View.VISIBLE);
                }
                buildAchievementRows(achievementData.achievements);
            }
        });
    }

    @Override
    public void onItemsRemoved(List<Integer> rooms) {
    }

    @Override
    public void onStatusChanged(boolean online, int avatarId, boolean otherDevice, byte context) {
    }

    @Override
    public void onHistoryChanged(byte type, List<RoomInfo> items) {
    }

    /**
     * Appends the page to the avatar grid for albumId 1 or the garnish grid for albumId 2, and
     * stores the page so the next pull asks for the one after it. Other album ids only hide the
     * loading dialog; onRefreshComplete is called only when i() returns true.
     */
    @Override
    public void onGoalsChanged(final byte page, final byte albumId, boolean isLocal, final List<RoomInfo> items, List<Integer> returned) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (albumId == 1) {
                    avatarPage = page;
                    if (avatarList.i()) {
                        avatarList.onRefreshComplete();
                    }
                    avatarItems.addAll(items);
                    avatarAdapter.notifyDataSetChanged();
                } else if (albumId == 2) {
                    garnishPage = page;
                    if (garnishList.i()) {
                        garnishList.onRefreshComplete();
                    }
                    garnishItems.addAll(items);
                    garnishAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onSettingsChanged(AccountSession session) {

    }

    /**
     * When getVip() returns 1, the activity, which must be a LibgdxActivity for the cast, is asked
     * to download the avatar, and the image is loaded again into avatarImage.
     */
    @Override
    public void onItemsChanged(final PlayerInfo info) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (info.getVip() == 1) {
                    ((LibgdxActivity) activity).downloadAvatar(username);
                    // download and load avatar to image view
                    loadAvatar(username);
                }
            }
        });
    }

    /**
     * Returns null while the current account is not known yet, true when this
     * profile belongs to the current account and false otherwise.
     */
    private Boolean isOwnProfile() {
        BuddyGroup buddyGroup = ServiceHub.getInstance().getBus().getBuddyGroup();
        return null == buddyGroup ? null : buddyGroup.getName().equals(this.username);
    }
}
