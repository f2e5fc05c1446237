/*
 * Base home screen that builds the top bar (name, level, balances, badges), a right-hand sliding
 * buddy menu with search, and a drop-down notice panel, then keeps them current from ServiceHub
 * data and listener callbacks. onCreate wires views in a fixed order, because later steps read
 * fields that earlier ones set. onStart and onResume re-read player and friend data, and callbacks
 * that touch views post their work with runOnUiThread. Shared state lives in static fields here
 * and in XGameApp and AppConfig: notice history, chat sessions and the buddy badge count. Notices
 * are shown one at a time, gated by notifyAnimating and by polling
 * ExtensionMessageHandler.messages when a show/hide cycle ends or is cut short.
 */
package com.lanmera.base.activity;

import a.a.d.a_2;
import a.a.d.b_2;
import a.a.d.f;
import a.a.f.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.fentalix.xgame.XGameApp;
import com.lanmera.game.GameConfig;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.game.util.NumberFormatter;
import com.lanmera.lib.view.MarqueeEndListener;
import com.lanmera.lib.view.MarqueeTextView;
import com.lanmera.net.AppConfig;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.GameEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.e.message.MessageListener;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.room.RoomListener;
import com.lanmera.sfs.ChannelListener;
import com.lanmera.sfs.HealthListener;
import com.lanmera.sfs.NotificationListener;
import com.lanmera.sfs.ResultListener;
import com.lanmera.model.info.ItemRecord;
import com.lanmera.model.info.Ticket;
import com.lanmera.e.uservariables.UserVariablesListener;
import com.lanmera.e.uservariables.model.UserVariables;
import com.lanmera.outgame.dialog.ChatSocialDialog;
import com.lanmera.outgame.dialog.ChatSocialProvider;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.lib.slidemenu.SlidingMenu;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.ImageCache;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.base.BuddyListAdapter;
import com.lanmera.outgame.view.base.LibgdxActivity;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;
import com.lanmera.outgame.view.profile.ProfileFragment;
import com.lanmera.util.FacebookShare;

import gp.gamedanhbaimega68.gma576.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeActivity extends BaseGameActivity implements FacebookCallback, UserVariablesListener,
		NotificationListener, HealthListener, ResultListener, ChannelListener, RoomListener, MessageListener, GameEventListener,
		ChatSocialProvider, CpiManagerProvider {

	/**
	 * Static, so every instance shares them; layoutNotifyPanel fills screenHeight and topBarHeight
	 * once per process (guarded by layoutMeasured), and onItemClick adds panelExtraHeight to the
	 * panel height when it caps an oversized notice.
	 */
	public static int			topBarHeight, panelExtraHeight, screenHeight;
	public static boolean		layoutMeasured	= false;

	private TextView			goldBalanceText;
	private TextView			balanceText;

	/**
	 * Writes already formatted strings into the two balance views of the given activity;
	 * refreshPlayerInfo calls it with NumberFormatter output.
	 */
	static void setBalances(final String balance, final String gold, final BaseHomeActivity context) {
		context.getBalanceText().setText(balance);
		context.getGoldText().setText(gold);
	}

	private View				topBar;
	LinearLayout				notifyGroup;
	private LinearLayout		profileGroup;
	private View				rightMenuView;
	private ListView			menuListView;
	BuddyListAdapter			menuAdapter;
	EditText					searchEdit;
	/**
	 * The adapter shows filteredFriends, while allFriends holds the full list that filtering and
	 * name lookups search. Both are refilled in place with clear/addAll rather than reassigned.
	 */
	List<FriendInfo>			filteredFriends, allFriends;
	private ViewGroup			mainContentView;
	ScrollView					notifyScroll;
	private TextView			nameText, levelText;
	private TextView			notifyText1, notifyText2, notifyText3;
	private RelativeLayout.LayoutParams	notifyGroupParams;
	private LinearLayout.LayoutParams	notifyScrollParams;
	private View				divider1, divider2;
	private TranslateAnimation	showAnimation;
	TranslateAnimation			hideAnimation;
	private TranslateAnimation	slideAnimation;
	private ProgressBar			levelProgress;
	MarqueeTextView				highlightText;
	private MarqueeEndListener	highlightListener;
	ConfirmDialog				eventController;

	/**
	 * Set when onItemSelected(AdminMessage) accepts a notice, and cleared when the hide animation
	 * ends or onPause cuts the cycle short. While it is true, incoming admin messages are ignored.
	 */
	boolean						notifyAnimating		= false;
	private boolean				notifyLayoutPending	= false;

	public ImageView			avatarView, activity;
	private ImageView			balanceIcon;
	private ImageView			chargingButton, messageIcon;
	protected ImageView			buddyIcon;
	protected TextView			messageCountText, buddyCountText;
	protected RelativeLayout	messageButton, buddyMenuButton;

	public SlidingMenu			slidingMenu;
	private ChatSocialDialog	menuController;

	/**
	 * True only between onResume and onPause; the notice animations start only while it is set.
	 */
	boolean						resumed			= false;

	BroadcastReceiver			accountReceiver	= new BroadcastReceiver() {
													@Override
													public void onReceive(final Context context, final Intent intent) {
														// Any broadcast this receiver gets re-reads the
														// profile through AppUtils.
														AppUtils.refreshProfile(BaseHomeActivity.this);
													}
												};

	int							counter			= 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing event-bus connection is reported before any layout is set.
		if (!ServiceHub.getInstance().eventBus.isConnected()) {
			onDisconnect("unknown");
		}

		setContentView(R.layout.activity_base);

		AppConfig.verbose = true;

		// Order matters: initViews3 sets topBar, notifyGroup and notifyScroll, which
		// layoutNotifyPanel reads; setupSlidingMenu inflates rightMenuView, which initMenuViews
		// searches; initViews2 needs levelText.
		initViews3();
		setupSlidingMenu();
		initMenuViews();

		layoutNotifyPanel();
		initViews2();

		highlightText = (MarqueeTextView) findViewById(R.id.base_highlight_text_view);
		// The listener is kept in a field so refreshHighlight can call it again later.
		highlightListener = AppUtils.createMarqueeUpdater(highlightText);
		highlightText.setMarqueeEndListener(highlightListener);

		cpiManager = CpiManager.getInstance();
	}

	public void refreshHighlight() {
		// A stopped marquee is restarted by calling its end listener directly; a running one is
		// left alone.
		if (highlightText.isStopped()) {
			highlightListener.onMarqueeEnd(highlightText);
		}
	}

	private void initViews2() {
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// On displays narrower than 480 px the level title is capped at 50 px wide.
		if (metrics.widthPixels < 480) {
			levelText.setMaxWidth(50);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		ServiceHub.getInstance().getShop().bind(this);

		// Runs only on the first start of the process
		if (!AppConfig.debugMode) {
			AppConfig.debugMode = true;

			// Because debugMode stays true afterwards, the extension registration and startSession
			// run once per process, in that order.
			registerExtension();

			startSession();
		}

		// Player and friend data are read here and again in onResume, so a start followed by a
		// resume reads them twice.
		refreshPlayerInfo();
		refreshFriendList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumed = true;

		cpiManager.bindActivity(this);

		// Re-measures and repositions the notice panel after the next layout pass, without
		// animating it.
		waitForLayout(false);

		onSmsLevel((byte) 0);

		// Refresh account data
		refreshPlayerInfo();
		refreshFriendList();

		ServiceHub.getInstance().getPhysics().requestStatus((byte) 1, true);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 1500);

		refreshBuddyBadge();
		showPendingMessage();
	}

	/**
	 * The one-shot message in XGameApp.sessionToken is cleared to "" before the dialog opens, so a
	 * later resume does not show it again; null or empty shows nothing.
	 */
	private void showPendingMessage() {
		final String message = XGameApp.getInstance().sessionToken;
		if (message != null && !"".equals(message)) {
			XGameApp.getInstance().sessionToken = "";
			new InfoDialog2(this, message).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;

		// When pausing mid-show, the show listener will not start the hide animation because
		// resumed is now false, so the hide end never runs. The flag reset and queue poll that it
		// would do are done here instead.
		if (showAnimation != null && showAnimation.hasStarted() && !showAnimation.hasEnded()) {
			notifyGroup.clearAnimation();
			notifyAnimating = false;
			ExtensionMessageHandler.messages.poll();
		}
		if (hideAnimation != null && hideAnimation.hasStarted() && !hideAnimation.hasEnded()) {
			notifyAnimating = false;
			ExtensionMessageHandler.messages.poll();
		}
		if (slideAnimation != null && slideAnimation.hasStarted() && !slideAnimation.hasEnded()) {
			notifyGroup.clearAnimation();
		}

		cpiManager.resume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		// Creates the SoundManager singleton for this context and installs a fresh ImageCache on
		// ServiceHub.
		SoundManager.getInstance(this);

		final ImageCache moneyCache = new ImageCache(this);
		ServiceHub.getInstance().setImageCache(moneyCache);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void registerEvents() {
		super.registerEvents();

		// Each addListener here is matched by a removeListener in unregisterEvents; the two lists
		// must stay in step, or this activity stays registered with a service.
		ServiceHub.getInstance().getShop().addListener(this);
		ServiceHub.getInstance().getSocial().addListener(this);
		ServiceHub.getInstance().getQuests().addListener(this);
		ServiceHub.getInstance().getChat().addListener(this);
		ServiceHub.getInstance().getPhysics().addListener(this);
	}

	@Override
	public void unregisterEvents() {
		super.unregisterEvents();

		ServiceHub.getInstance().getShop().removeListener(this);
		ServiceHub.getInstance().getSocial().removeListener(this);
		ServiceHub.getInstance().getQuests().removeListener(this);
		ServiceHub.getInstance().getChat().removeListener(this);
		ServiceHub.getInstance().getPhysics().removeListener(this);
	}

	private void initViews3() {
		initTopBarViews();

		initNotifyViews();

		mainContentView = (ViewGroup) findViewById(R.id.group_main_content);

		notifyScroll = (ScrollView) findViewById(R.id.svNotify);

		notifyText1 = (TextView) findViewById(R.id.tvNotify1);
		notifyText2 = (TextView) findViewById(R.id.tvNotify2);
		notifyText3 = (TextView) findViewById(R.id.tvNotify3);

		divider1 = findViewById(R.id.divider1);
		divider2 = findViewById(R.id.divider2);

		// A single dialog per activity; getChatSocialDialog returns it, and addFriendEntry checks
		// it to see whether a chat is open.
		menuController = new ChatSocialDialog(this);

		initPlaceholder();
	}

	private void initNotifyViews() {
		notifyGroup = (LinearLayout) findViewById(R.id.groupNotify);
	}

	private void initTopBarViews() {
		topBar = findViewById(R.id.llTopBar);

		activity = (ImageView) findViewById(R.id.btnBackAndMenuExtra);

		profileGroup = (LinearLayout) findViewById(R.id.groupProfile);
		nameText = (TextView) findViewById(R.id.tvName);
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		levelProgress = (ProgressBar) findViewById(R.id.progressBarLevel);
		levelText = (TextView) findViewById(R.id.tvLevelAndTitle);

		balanceText = (TextView) findViewById(R.id.tvBalance);

		goldBalanceText = (TextView) findViewById(R.id.tvBalanceGold);

		chargingButton = (ImageView) findViewById(R.id.btnCharging);

		messageButton = (RelativeLayout) findViewById(R.id.btnMessage);

		buddyMenuButton = (RelativeLayout) findViewById(R.id.btnMenuBuddy);

		messageCountText = (TextView) findViewById(R.id.tvCountMessage);

		buddyCountText = (TextView) findViewById(R.id.tvCountMenuBuddy);

		messageIcon = (ImageView) findViewById(R.id.ivMessage);

		buddyIcon = (ImageView) findViewById(R.id.ivMenuBuddy);

		balanceIcon = (ImageView) findViewById(R.id.base_balance_icon);

		// Adjust UI
		loadAvatarSize();
		loadLevelBarSize();
		setBackIcon();

		setupAvatarClick();
		setupChargingTouch();
		setupBuddyTouch();
		setupProfileTouch();
		// the avatar opens the own profile screen (info, achievements, assets)
		avatarView.setOnTouchListener(new ProfileOpenTouchListener(this, this, -1, -1, avatarView));
		setupMessageTouch();
	}

	@Override
	protected void onStop() {
		super.onStop();
		highlightText.stopMarquee();
	}

	private void setupSlidingMenu() {
		rightMenuView = LayoutInflater.from(this).inflate(R.layout.right_menu, null);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(2);
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The offset is the screen width minus 320 dp, which leaves the menu panel 320 dp wide. At
		// 1080 px wide and density 3, 320 dp is 960 px, so the offset is 120 px.
		slidingMenu.setBehindOffset(metrics.widthPixels
				- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()));
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.a(this, 0);
		slidingMenu.setMenu(rightMenuView);

		// Add friend
		AppUtils.setTouchAction(
				this,
				(Button) rightMenuView.findViewById(R.id.right_menu_add_friend),
				new Runnable() {
					@Override
					public void run() {
						// The add-friend button only calls slidingMenu.b().
						BaseHomeActivity.this.slidingMenu.b();
					}
				});
	}

	private void initMenuViews() {
		searchEdit = (EditText) rightMenuView.findViewById(R.id.etSearch);
		menuListView = (ListView) rightMenuView.findViewById(R.id.listMenu);

		// The adapter built here is replaced each time onNamesReceived or filterFriends runs, and
		// both of those fill the two lists allocated just below.
		menuAdapter = new BuddyListAdapter(this, filteredFriends);

		setupMenuItemClick();

		setupSearchWatcher();

		filteredFriends = new ArrayList<FriendInfo>();
		allFriends = new ArrayList<FriendInfo>();
	}

	public TextView getBalanceText() {
		return balanceText;
	}

	public TextView getGoldText() {
		return goldBalanceText;
	}

	private void setName(final String name) {
		// SPANNABLE keeps the text in a spannable buffer so spans can be applied to it later.
		this.nameText.setText(name, TextView.BufferType.SPANNABLE);
	}

	protected void setProgress(final int value, final int max) {
		// Set level, experience
		this.levelProgress.setMax(max);
		this.levelProgress.setProgress(value);
	}

	protected void setLevelTitle(final String title) {
		// A null title keeps the previous text; a new title triggers a top-bar relayout, since its
		// width may change.
		if (title == null) {
			return;
		}

		levelText.setText(title);

		topBar.requestLayout();
	}

	public void loadAvatar(final String characterName) {
		// Cached in memory and on disk, with the default avatar shown while loading and for an
		// empty URI. That is why refreshAvatarCache must evict both copies before a changed image
		// can appear.
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.home_avatar_default)
				.showImageForEmptyUri(R.drawable.home_avatar_default).build();

		// URL is the "hlis" extra + "/avatar/" + name + ".jpg", the same form refreshAvatarCache
		// evicts.
		final String baseUrl = XGameApp.getInstance().extras.get("hlis") + "/";
		String url = baseUrl + "avatar/" + characterName + ".jpg";
		ImageLoader.getInstance().displayImage(url, avatarView, options);
	}

	public void refreshAvatarCache() {
		// Does nothing while getBus().h() returns null.
		final f me = ServiceHub.getInstance().getBus().h();

		if (me != null) {
			final String baseUrl = XGameApp.getInstance().extras.get("hlis") + "/";
			String url = baseUrl + "avatar/" + me.b() + ".jpg";

			try {
				// Check and remove cached avatar
				final File file = ImageLoader.getInstance().getDiskCache().get(url);
				if (file.exists()) {
					file.delete();
				}

				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMessageCount(final int count) {
		// Goes through getMessageCountView so a subclass can redirect the badge; a null view is
		// skipped.
		final TextView messageCountTextView = getMessageCountView();
		if (messageCountTextView != null) {
			BaseHomeActivity.setBadgeCount(messageCountTextView, count);
		}
	}

	private void refreshPlayerInfo() {
		// If getBus().h() returns null, no view is touched and these defaults go unused.
		String balance = "0", gold = "0";
		String levelTitle = null;
		final f me = ServiceHub.getInstance().getBus().h();

		if (me != null) {
			// A missing "coin" or "gold" entry counts as 0 before formatting.
			long realBalance = me.a("coin") != null ? me.a("coin").e().longValue() : 0;
			long realGold = me.a("gold") != null ? me.a("gold").d() : 0;
			balance = NumberFormatter.format(realBalance);
			gold = NumberFormatter.format(realGold);

			BaseHomeActivity.setBalances(balance, gold, this);

			// Load avatar
			loadAvatar(me.b());

			int itemExp, userExp;

			// Get user level title
			if (me.b("lv")) {
				final com.e.b.a.a.b uep = me.a("lv").g();

				if (uep.b("lv")) {
					uep.f("lv").shortValue();
				}

				if (uep.b("tle")) {
					// The title comes from the "tle" entry inside the "lv" object; if either is
					// absent, levelTitle stays null and setLevelTitle keeps the old text.
					levelTitle = uep.j("tle").toString();
				}
			}

			// Get User exp
			if (me.b("uep")) {
				final com.e.b.a.a.b uep = me.a("uep").g();

				// Missing "iexp" or "uexp" read as 0; with no "uep" at all, both are 0.
				itemExp = uep.b("iexp") ? uep.g("iexp") : 0;
				userExp = uep.b("uexp") ? uep.g("uexp") : 0;
			} else {
				itemExp = userExp = 0;
			}

			// Update UI
			setName(me.b());
			setLevelTitle(levelTitle);
			// iexp is the bar position and uexp its maximum.
			setProgress(itemExp, userExp);

			// Update message count
			if (AppConfig.listeners.size() > 0) {
				int unreadCount = 0;
				for (int i = 0; i < AppConfig.listeners.size(); i++) {
					if (AppConfig.listeners.get(i).getUnreadCount() > 0) {
						unreadCount++;
					}
				}
				setMessageCount(unreadCount);
			}

			onLoadDone();
			short totalLimit = 0;
			for (final Short i : XGameApp.getInstance().levelIds) {
				totalLimit += i;
			}
			// A pending count in XGameApp.level is shown once as a toast and then reset to 0, so
			// later refreshes do not repeat it.
			if (XGameApp.getInstance().level > 0) {
				showToast(getString(R.string.ban_nhan_duoc_nhiem_vu_moi, XGameApp.getInstance().level));

				XGameApp.getInstance().level = 0;
			}
		}
	}

	/**
	 * Case-insensitive substring match over allFriends: "an" matches "Lan" and "ANNA". An empty
	 * keyword copies every friend, and each call installs a new adapter on the sorted filtered
	 * list.
	 */
	final void filterFriends(final String keyword) {
		filteredFriends.clear();

		if (keyword.length() != 0) {
			for (final FriendInfo friend : allFriends) {
				if (friend.name.toLowerCase().contains(keyword.toLowerCase())) {
					filteredFriends.add(friend);
				}
			}
		} else {
			filteredFriends.addAll(allFriends);
		}

		menuAdapter = new BuddyListAdapter(BaseHomeActivity.this, filteredFriends);

		AppUtils.sortRoomsByPriority(filteredFriends);
		menuListView.setAdapter(menuAdapter);
	}

	private void refreshFriendList() {
		// A null list leaves the menu unchanged; otherwise each entry is converted by the social
		// service and the whole menu is replaced.
		final List<a_2> buddies = ServiceHub.getInstance().getBus().f().b();
		if (buddies != null) {
			final List<FriendInfo> names = new ArrayList<FriendInfo>();

			for (int i = 0; i < buddies.size(); i++) {
				final FriendInfo friendInfo = ServiceHub.getInstance().getSocial().toFriendInfo(buddies.get(i));

				names.add(friendInfo);
			}

			onNamesReceived(names);
		}
	}

	/**
	 * Linear scan with a case-sensitive exact match; returns the first hit, or null if none.
	 */
	public FriendInfo findFriend(final String name) {
		FriendInfo friend;

		for (int i = 0; i < allFriends.size(); i++) {
			friend = allFriends.get(i);

			if (friend.name.equals(name)) {
				return friend;
			}
		}

		return null;
	}

	/**
	 * Adds to the first friend with that exact name and redraws the list; an unknown name does
	 * nothing.
	 */
	public void addFriendUnread(final String name, final int unreadCount) {
		FriendInfo friend;

		for (int i = 0; i < allFriends.size(); i++) {
			friend = allFriends.get(i);

			if (friend.name.equals(name)) {
				friend.unreadCount += unreadCount;

				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}

				return;
			}
		}
	}

	/**
	 * Both lists are reset to the new names, so any text typed in the search box is not reapplied
	 * until it changes again.
	 */
	private void onNamesReceived(final List<FriendInfo> names) {
		menuListView.setVisibility(View.VISIBLE);

		filteredFriends.clear();
		allFriends.clear();
		filteredFriends.addAll(names);
		allFriends.addAll(names);

		menuAdapter = new BuddyListAdapter(BaseHomeActivity.this, filteredFriends);

		AppUtils.sortRoomsByPriority(filteredFriends);
		menuListView.setAdapter(menuAdapter);
	}

	public void addBuddyRequests(final int count) {
		// XGameApp.score is the buddy badge total that refreshBuddyBadge shows below.
		XGameApp.getInstance().score += count;

		final TextView buddyCountTextView = getMessageCountView();
		if (buddyCountTextView != null) {
			// Parses the badge's current text, which setBadgeCount always leaves as digits ("0"
			// when hidden). A hidden "0" badge plus a count of 1 becomes a visible "1".
			final int messageCount = Integer.valueOf(buddyCountTextView.getText().toString().trim()) + count;
			BaseHomeActivity.setBadgeCount(buddyCountTextView, messageCount);
		}

		refreshBuddyBadge();
	}

	/**
	 * Positive counts show the number; zero or negative hides the view (INVISIBLE keeps its space)
	 * and writes "0", so addBuddyRequests can still parse it.
	 */
	public static void setBadgeCount(final TextView countView, final int count) {
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText("" + count);
		} else {
			countView.setVisibility(View.INVISIBLE);
			countView.setText("0");
		}
	}

	public void refreshBuddyBadge() {
		BaseHomeActivity.setBadgeCount(buddyCountText, XGameApp.getInstance().score);
	}

	protected void onLoadDone() {
	}

	private void incrementLevel(final SessionData conversation) {
		// Adds one to the session's unread count, stored as a short.
		conversation.setUnreadCount((short) (conversation.getUnreadCount() + 1));
	}

	/**
	 * Fills the three notice lines from XGameApp.historyB, oldest at the top and newest in
	 * tvNotify3. With 5 entries it shows indices 2, 3 and 4; with priority it shows only the
	 * newest. An empty history with priority false changes nothing.
	 */
	private void onPinfoFlag(final boolean priority) {
		if (priority) {
			this.notifyText1.setVisibility(View.GONE);
			this.notifyText2.setVisibility(View.GONE);
			this.notifyText3.setVisibility(View.VISIBLE);

			this.divider1.setVisibility(View.GONE);
			this.divider2.setVisibility(View.GONE);

			this.notifyText3.setText(XGameApp.getInstance().historyB.get(XGameApp.getInstance().historyB.size() - 1));
		} else if (XGameApp.getInstance().historyB.size() == 1) {
			this.notifyText1.setVisibility(View.GONE);
			this.notifyText2.setVisibility(View.GONE);
			this.notifyText3.setVisibility(View.VISIBLE);

			this.divider1.setVisibility(View.GONE);
			this.divider2.setVisibility(View.GONE);

			this.notifyText3.setText(XGameApp.getInstance().historyB.get(0));
		} else if (XGameApp.getInstance().historyB.size() == 2) {
			this.notifyText1.setVisibility(View.GONE);
			this.notifyText2.setVisibility(View.VISIBLE);
			this.notifyText3.setVisibility(View.VISIBLE);

			this.divider1.setVisibility(View.GONE);
			this.divider2.setVisibility(View.VISIBLE);

			this.notifyText2.setText(XGameApp.getInstance().historyB.get(0));
			this.notifyText3.setText(XGameApp.getInstance().historyB.get(1));
		} else if (XGameApp.getInstance().historyB.size() >= 3) {
			this.notifyText1.setVisibility(View.VISIBLE);
			this.notifyText2.setVisibility(View.VISIBLE);
			this.notifyText3.setVisibility(View.VISIBLE);

			this.divider1.setVisibility(View.VISIBLE);
			this.divider2.setVisibility(View.VISIBLE);

			this.notifyText1.setText(XGameApp.getInstance().historyB.get(XGameApp.getInstance().historyB.size() - 3));
			this.notifyText2.setText(XGameApp.getInstance().historyB.get(XGameApp.getInstance().historyB.size() - 2));
			this.notifyText3.setText(XGameApp.getInstance().historyB.get(XGameApp.getInstance().historyB.size() - 1));
		}
	}

	private void setupSearchWatcher() {
		this.searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable s) {
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
					final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Filtering runs on every text change, including deletions back to empty, which
				// restores the full list.
				BaseHomeActivity.this.filterFriends(s.toString());
			}
		});
	}

	private void setupMenuItemClick() {
		this.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Tapping a row asks the social service for that friend's info by name.
				final FriendInfo item = (FriendInfo) parent.getItemAtPosition(position);
				requestFriendInfo(item.name);
			}
		});
	}

	public void setupAvatarClick() {
		// Binds the top-bar button held in `activity` to onBackPressed.
		AppUtils.setTouchAction(this, activity, new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		});
	}

	private void setupProfileTouch() {
		final BaseHomeActivity m = this;

		final TouchEvent touch = new TouchEvent(m, -1, -1, profileGroup) {
			@Override
			protected void doAction() {
				// Does nothing while getBus().h() returns null.
				final f me = ServiceHub.getInstance().getBus().h();
				if (me != null) {
					openFragment(me.b());
				}
			}
		};

		profileGroup.setOnTouchListener(touch);
	}

	private void setupChargingTouch() {
		final BaseHomeActivity m = this;
		// One dialog is built up front and re-shown on every tap.
		final InfoDialog charging = new InfoDialog(this);

		final TouchEvent touch = new TouchEvent(m, chargingButton) {
			@Override
			protected void doAction() {
				charging.show();
			}
		};

		chargingButton.setOnTouchListener(touch);
	}

	protected void setupMessageTouch() {
		final BaseHomeActivity m = this;

		final TouchEvent touch = new TouchEvent(m, -1, -1, messageButton) {
			@Override
			protected void doAction() {
				getChatSocialDialog().show();
			}
		};

		messageButton.setOnTouchListener(touch);
	}

	protected void setupBuddyTouch() {
		final BaseHomeActivity m = this;

		final TouchEvent touch = new TouchEvent(m, -1, -1, buddyMenuButton) {
			@Override
			protected void doAction() {
				// The friend list is reloaded before slidingMenu.c() runs, so the menu holds
				// current data.
				refreshFriendList();
				slidingMenu.c();
			}
		};

		buddyMenuButton.setOnTouchListener(touch);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when slidingMenu.d() returns false.
		if (slidingMenu.d()) {
			slidingMenu.b();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public ChatSocialDialog getChatSocialDialog() {
		return menuController;
	}

	final void loadCharacterConfig() {
		// The presence names change only when exactly four values arrive, assigned in order; any
		// other size keeps the previous names.
		final List<String> props = ServiceHub.getInstance().getBus().f().c();

		if (props != null && props.size() == 4) {
			PresenceStatus.AVAILABLE = props.get(0);
			PresenceStatus.AWAY = props.get(1);
			PresenceStatus.BUSY = props.get(2);
			PresenceStatus.INVISIBLE = props.get(3);
		}
	}

	public void showToast(final String content) {
		// Posted to the UI thread, so it can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Toast toast = Toast.makeText(BaseHomeActivity.this, content, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	@Override
	public void onSmsLevel(final byte maxDailySMS) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onItemSelected(final AdminMessage adminMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The notice is added to the history, the lines are redrawn, and
				// waitForLayout(true) measures the panel and starts its show/hide animation once
				// layout completes.
				if (!notifyAnimating) {
					notifyAnimating = true;
					XGameApp.getInstance().historyB.add(adminMessage.getMessage());
					onPinfoFlag(false);
					waitForLayout(true);
				}
			}
		});
	}

	@Override
	public void onUserVariables(final UserVariables uvars) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a UserVariablesUpdater and runs it at once, on the UI thread.
				new UserVariablesUpdater(BaseHomeActivity.this, uvars).run();
			}
		});
	}

	@Override
	public void onReply(final Reply reply) {
	}

	@Override
	public void onReset() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A reset reloads the buddy menu from the bus.
				refreshFriendList();
			}
		});
	}

	@Override
	public void onTroopInfo(final ItemGroup targetRoom) {
	}

	@Override
	public void onRoomRemoved(final ItemGroup room) {
	}

	@Override
	public void onRoomUpdated(final ItemGroup room) {
	}

	@Override
	public void onPlayerStatus(final ScheduledInfo playerSession) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(BaseHomeActivity.this, "Request ping is done!");
			}
		});
	}

	@Override
	public void onErrorMessage(final String errorMessage) {
		// The answer to a friend request that went out names its recipient.
		runOnUiThread(new FriendRequestNotice(this, errorMessage));
	}

	@Override
	public void onUserVariables(final a_2 student) {
	}

	@Override
	public void onAccountRemoved(final a_2 student) {
	}

	@Override
	public void onItemSelected(final FriendInfo entity) {
	}

	@Override
	public void onWarning(final String warningMessage) {
	}

	@Override
	public void onTargetInfo(final TimedInfo targetSession) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(BaseHomeActivity.this, "Request target info is done!");
			}
		});
	}

	@Override
	public void onRoomListLoaded(final List<SessionData> chatSessions) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Sets the message badge to the number of sessions in the list, whatever their
				// unread counts.
				setMessageCount(chatSessions.size());
			}
		});
	}

	@Override
	public void onItemListLoaded(final String message, final List<FriendInfo> entities) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each entity goes through addFriendEntry, which files it under a chat session and
				// updates the counters.
				for (final FriendInfo entity : entities) {
					addFriendEntry(entity);
				}
			}
		});
	}

	/**
	 * Subclasses may override this; setMessageCount and addBuddyRequests both write through it.
	 */
	protected TextView getMessageCountView() {
		return messageCountText;
	}

	@Override
	public void onBuddyMessage(final FriendInfo entity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ignored until initMenuViews has created an adapter; afterwards the full friend
				// list is re-sorted after each message.
				if (menuAdapter != null) {
					addFriendEntry(entity);
					AppUtils.sortRoomsByPriority(allFriends);
				}
			}
		});
	}

	/**
	 * Files a message under the session whose title matches the sender's known name, falling back
	 * to the entity's own name, and ignores entities with a null name. With the chat dialog
	 * closed, a message from a friend whose session has 2 unread leaves it at 3, adds 1 to the
	 * buddy badge total and adds 1 to that friend's unread count.
	 */
	protected void addFriendEntry(final FriendInfo entity) {
		if (entity.name != null) {
			FriendInfo privateEntity = findFriend(entity.name);

			// Fall back to the entity itself when it is not a known friend
			if (privateEntity == null) {
				privateEntity = entity;
			}

			boolean isFound = false;
			for (int j = 0; j < AppConfig.listeners.size(); j++) {
				final SessionData p = AppConfig.listeners.get(j);

				// Exact, case-sensitive title match; only the first matching session is updated.
				if (p.getTitle().equals(privateEntity.name)) {
					p.getItems().add(entity);

					// When the open dialog is already showing this friend, the message is added to
					// it live and no unread counters change.
					if (getChatSocialDialog().isShowing()
							&& getChatSocialDialog().getFriendName().equals(privateEntity.name)) {
						getChatSocialDialog().getMessages().add(entity);
						getChatSocialDialog().getAdapter().notifyDataSetChanged();
					}

					if (!getChatSocialDialog().isShowing() && p.isVisible() && !XGameApp.getInstance().paused) {
						p.setVisible(false);
					}

					if (!getChatSocialDialog().isShowing()) {
						incrementLevel(p);
						addBuddyRequests(1);
						addFriendUnread(p.getTitle(), 1);
					}

					isFound = true;
					break;
				}
			}

			// A new session starts with this single message and one unread, and it updates the
			// counters even while the dialog is showing.
			if (!isFound) {
				final SessionData p = new SessionData();
				p.setTitle(privateEntity.name);
				p.setMessages(new ArrayList());
				p.getItems().add(entity);

				incrementLevel(p);
				AppConfig.listeners.add(p);
				addBuddyRequests(1);
				addFriendUnread(privateEntity.name, 1);
			}
		}
	}

	@Override
	public void onNotice(final String content) {
		// The prompt for the notice text runs on the UI thread.
		runOnUiThread(new FriendRequestPrompt(this, content));
	}

	@Override
	public void onRoomJoined(final b_2 buddy) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// startGame ignores rooms for which room.e() is false.
				startGame(buddy);
			}
		});
	}

	@Override
	public void onRoomJoinError(final String message, final short returnCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears the loading indicator that sendToTarget shows, then reports the numeric
				// return code.
				hideLoading();
				AppUtils.showErrorDialog(BaseHomeActivity.this, String.valueOf(returnCode));
			}
		});
	}

	@Override
	public void onRoomCreationError(final String message, final short returnCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog text is the code and message joined by a colon: code 3 with "full"
				// becomes "3:full".
				AppUtils.showErrorDialog(BaseHomeActivity.this, returnCode + ":" + message);
			}
		});
	}

	@Override
	public void onUserExited(final b_2 user, final f room) {
	}

	@Override
	public void onChannels(final List<Short> levelIds) {
		// Kept in XGameApp.levelIds, which refreshPlayerInfo iterates.
		XGameApp.getInstance().levelIds = levelIds;
	}

	@Override
	public void onLevel(final short level) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(BaseHomeActivity.this, level + "");
			}
		});
	}

	@Override
	public void onCount(final int round) {
		// Stored on XGameApp only; nothing is redrawn.
		XGameApp.getInstance().round = round;
	}

	@Override
	public void onLimit(final int stageIndex) {
		XGameApp.getInstance().stageIndex = stageIndex;
	}

	@Override
	public void onResult(final boolean targetSucess, final byte code) {
		// The result and code go to ReferralResultNotifier, which runs on the UI thread.
		runOnUiThread(new ReferralResultNotifier(this, targetSucess, code));
	}

	private void initPlaceholder() {
	}

	private void layoutNotifyPanel() {
		// Screen height and top-bar height are measured once per process; later activities reuse
		// the static values.
		if (!layoutMeasured) {
			layoutMeasured = true;

			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			BaseHomeActivity.screenHeight = metrics.heightPixels;

			// A spec of 0 means UNSPECIFIED, so the bar reports its natural height before the
			// first layout pass.
			topBar.measure(0, 0);

			BaseHomeActivity.topBarHeight = topBar.getMeasuredHeight();
		}

		// The layout params are kept in fields so onItemClick can later change height and margin
		// in place.
		notifyScrollParams = (LinearLayout.LayoutParams) notifyScroll.getLayoutParams();
		notifyGroupParams = (RelativeLayout.LayoutParams) notifyGroup.getLayoutParams();

		// Keep the notify panel hidden behind the top bar
		notifyGroupParams.setMargins(0, topBarHeight - notifyScroll.getPaddingBottom(), 0, 0);
		notifyGroup.requestLayout();
	}

	public void startGame(final b_2 room) {
		if (room.e()) {
			GameConfig.getInstance().setGameData(room);

			ServerEventHub.getInstance().start(ServiceHub.getInstance().getBus());
			Intent intent = new Intent(BaseHomeActivity.this, LibgdxActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Places the panel so its bottom sits at the top bar's height: topBar 120 and height 300 give
	 * a top margin of -180. Heights above 70% of the screen are capped first: at 1920 px, 1500
	 * becomes 1344, the scroll view gets 1344, and the group gets panelExtraHeight plus 1344.
	 */
	private void onItemClick(final int height) {
		int targetHeight = height;

		if (height > screenHeight * 0.7) {
			targetHeight = (int) (screenHeight * 0.7);

			notifyScrollParams.height = targetHeight;
			notifyScroll.requestLayout();

			notifyGroupParams.height = panelExtraHeight + targetHeight;
		}

		notifyGroupParams.setMargins(0, topBarHeight - targetHeight, 0, 0);
		notifyGroup.requestLayout();
	}

	/**
	 * Slides the panel down by its height, capped at 20% of the screen: at 1920 px the cap is 384,
	 * and a 300 px panel moves 300. The show animation starts after 500 ms and lasts 300 ms; the
	 * hide starts 4000 ms after it.
	 */
	private void animateNotifyPanel(final float notifyHeight) {
		float fromYDelta = 0;
		float toYDelta = notifyHeight > (screenHeight * 0.2) ? (int) (screenHeight * 0.2)
				: notifyHeight;

		showAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);

		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		showAnimation.setStartOffset(500);

		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
				notifyGroup.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// The hide animation is chained only while resumed; otherwise onPause does the
				// cleanup.
				if (resumed) {
					notifyGroup.startAnimation(hideAnimation);
				}
			}
		});

		hideAnimation = new TranslateAnimation(0, 0, toYDelta, fromYDelta);

		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		hideAnimation.setStartOffset(4000);

		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {

			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Ending the hide animation releases the gate and removes the handled message from
				// the queue, so the next notice can be shown.
				notifyAnimating = false;
				ExtensionMessageHandler.messages.poll();
			}
		});

		if (resumed) {
			notifyGroup.startAnimation(showAnimation);
		}
	}

	/**
	 * Adds a one-shot global-layout listener. The handled flag stops repeat callbacks that arrive
	 * before the removal takes effect, and the scroll view's height is read only once layout has
	 * set it.
	 */
	private void waitForLayout(final boolean force) {
		notifyLayoutPending = false;
		notifyScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean handled = false;

			@Override
			public void onGlobalLayout() {
				if (handled) {
					return;
				}
				handled = true;
				notifyLayoutPending = true;
				notifyScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				final int height = notifyScroll.getHeight();
				onItemClick(height);
				// Only the forced path, used for new admin messages, animates; the resume path
				// just repositions the panel.
				if (force) {
					animateNotifyPanel(height);
				}
			}
		});
	}

	/**
	 * Sizes the avatar view to the default drawable's decoded pixel size, which decodeResource
	 * scales for screen density. Any failure is printed, and the layout size stays as inflated.
	 */
	private void loadAvatarSize() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.home_avatar_default, options);

			int width = defaultBitmap.getWidth();
			int height = defaultBitmap.getHeight();

			LinearLayout.LayoutParams avatarViewLayoutParams = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
			avatarViewLayoutParams.height = height;
			avatarViewLayoutParams.width = width;
			avatarView.setLayoutParams(avatarViewLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only the height of the level bar, from the decoded level drawable; failures are printed
	 * and the layout is left unchanged.
	 */
	private void loadLevelBarSize() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.home_level_process, options);

			int height = defaultBitmap.getHeight();

			LinearLayout.LayoutParams levelBarLayoutParams = (LinearLayout.LayoutParams) levelProgress.getLayoutParams();
			levelBarLayoutParams.height = height;
			levelProgress.setLayoutParams(levelBarLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBackIcon() {
		activity.setImageResource(R.drawable.home_back_btn);
	}

	/**
	 * Assigned in onCreate, bound to this activity in onResume, and has resume() called in
	 * onPause.
	 */
	CpiManager	cpiManager;

	final void pollSession() {
		ServiceHub.getInstance().getPhysics().poll();
	}

	private void registerExtension() {
		ServiceHub.getInstance().getBus().a(new c("bil", new com.e.b.a.a.f()));
	}

	public void sendToTarget(final String target, final boolean pinfoFlag) {
		// The loading indicator goes up before the request; onRoomJoinError is the path shown here
		// that hides it.
		showLoading();
		ServiceHub.getInstance().getShop().sendRequest(target, pinfoFlag);
	}

	final void refreshFriendsOnline() {
		ServiceHub.getInstance().getSocial().refresh();
	}

	public void requestFriendInfo(final String target) {
		ServiceHub.getInstance().getSocial().requestInfo(target);
	}

	public void sendFriendMessage(final String receiver, final String message) {
		ServiceHub.getInstance().getSocial().sendMessage(receiver, message);
	}

	protected void startSession() {
		ServiceHub.getInstance().getPhysics().start();
	}

	public void shareScore() {
		// This activity is the callback, so the results arrive in onSuccess, onCancel and onError
		// below.
		FacebookShare.showShareDialog(this, getCallbackManager(), this);
	}

	@Override
	public void onSuccess(final Object result) {
		// The callback is raw-typed, so the result is cast to Sharer.Result before the share is
		// reported through FacebookShare.
		onShareSuccess((Sharer.Result) result);
	}

	public void onShareSuccess(Sharer.Result result) {
		FacebookShare.reportShare(this);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
		FacebookShare.showShareError(this, error.getMessage());
	}

	@Override
	public void onUserVariables(final ItemRecord itemRecord) {
		// Only records of type 1 open a dialog; the new ConfirmDialog replaces any earlier one
		// held in eventController.
		if (itemRecord.getType() == 1) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					eventController = new ConfirmDialog(BaseHomeActivity.this, itemRecord);
					eventController.show();
				}
			});
		}
	}

	@Override
	public void onItemSelected(final Ticket ticket) {
		// The ticket goes to TicketAdder, which runs on the UI thread.
		this.runOnUiThread(new TicketAdder(this, ticket));
	}

	protected void onCodeReceived(int incode) {
	}

	@Override
	public CpiManager getCpiManager() {
		return this.cpiManager;
	}

	public void openFragment(final String name) {
		// An existing ProfileFragment in the main content is found by class-name comparison and
		// removed before a new one for this name replaces the content, with both flags true.
		// slidingMenu.c() runs afterwards.
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
		if (fragment != null && ProfileFragment.class.getName().equals(fragment.getClass().getName())) {
			removeFragment(fragment);
		}
		boolean showBack = true;
		replaceFragment(R.id.group_main_content, ProfileFragment.isShowingFor(name), showBack, showBack);
		slidingMenu.c();
	}
}
