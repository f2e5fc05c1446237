/*
 * Builds the home screen. It splits the category list from the fragment arguments into pages of up
 * to eight for a ViewPager, wires the menu buttons to their screens and dialogs, and keeps the
 * notification badges in step with counts stored on the app instance. onCreate runs onEnter, which
 * makes the pages, adapter and dialog manager; onCreateView then runs onExit, which finds the
 * views and attaches that adapter, so the two must stay in that order. onStart registers the
 * dialog manager with the services and onStop removes it, and the first onStart also starts the
 * coin flow.
 */
package com.lanmera.outgame.view.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.buddy.ExtendedBuddy;

import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.common.GameConfig;
import com.lanmera.net.AppConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.lib.imageview.RotatableImageView;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.base.BaseFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

	ViewPager pager;
	private RelativeLayout btnNotify, btnQuest, btnEvent, btnRank, btnFeedback, btnMessage, btnBank;
	private TextView tvCountNotify, tvEventNotify, tvCountQuest, tvMessage, tvBank;
	RotatableImageView btnNext, btnBack;

	/**
	 * Badge counts; refreshBadges copies them to the app instance, and onStart reads the quest and
	 * message counts back from there.
	 */
	private int questCount;
	private int messageCount;
	private int notifyCount;
	private int totalCount;

	/**
	 * Maximum number of valid categories on one pager page.
	 */
	private int pageSize = 8;
	private View rootView;

	private HomePagerAdapter pagerAdapter;
	/**
	 * Makes the coin flow start only on the first onStart of this fragment instance.
	 */
	private boolean started = false;
	private HomeDialogManager dialogManager;

	private ArrayList<String> categories;
	private ArrayList<ArrayList<String>> pages;

	/**
	 * Returns the view that shows the total badge count.
	 */
	public TextView pollNext() {
		return tvCountNotify;
	}

	/**
	 * Stores the amount on the app instance before updating the bank badge. The null check covers
	 * calls made before the views are found, and zero or a negative amount hides the badge.
	 */
	public void setBadgeCount(int amount) {
		XGameApp.getInstance().attempts = amount;
		if (tvBank != null) {
			if (amount <= 0) {
				tvBank.setVisibility(View.INVISIBLE);
			} else {
				tvBank.setVisibility(View.VISIBLE);
				tvBank.setText(amount + "");
			}
		}
	}

	@Override
	protected String getScreenName() {
		return "HomeFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEnter();
	}

	@Override
	public void onResume() {
		super.onResume();
		setBadgeCount(XGameApp.getInstance().attempts);
		// The notify count is the number of listener entries with a positive count; for example,
		// counts 0, 2 and 5 give 2.
		setNotifyCount(countAvailableGroups());
		XGameApp.getInstance().screens = null;
		// The cast types the null argument as a room.
		XGameApp.getInstance().setGameConfig((ExtendedBuddy) null);
	}

	private int countAvailableGroups() {
		int count = 0;
		for (int i = 0; i < AppConfig.listeners.size(); i++) {
			if (AppConfig.listeners.get(i).getCount() > 0) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// View lookups and listener setup read rootView, so it is inflated first.
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).initNotifyViews();
		registerCallbacks();
		// Message and quest counts come back from stageIndex and round, the app fields that
		// refreshBadges writes.
		int storedMessageCount = XGameApp.getInstance().stageIndex;
		setQuestCount(XGameApp.getInstance().round);
		setMessageCount(storedMessageCount);
		refreshQuestBadge();

		if (!started) {
			started = true;
			dialogManager.startCoinFlow();
		}
	}

	@Override
	public void onStop() {
		unregisterCallbacks();
		super.onStop();
	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void onExit() {
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		btnNotify = (RelativeLayout) rootView.findViewById(R.id.btnNotify);
		btnQuest = (RelativeLayout) rootView.findViewById(R.id.btnQuest);
		btnEvent = (RelativeLayout) rootView.findViewById(R.id.btnEvent);
		btnRank = (RelativeLayout) rootView.findViewById(R.id.btnRank);
		btnFeedback = (RelativeLayout) rootView.findViewById(R.id.btnFeedback);
		btnMessage = (RelativeLayout) rootView.findViewById(R.id.btnMessage);
		btnBank = (RelativeLayout) rootView.findViewById(R.id.btnBank);
		tvCountNotify = (TextView) rootView.findViewById(R.id.tvCountNotify);
		tvEventNotify = (TextView) rootView.findViewById(R.id.tvEventNotify);
		tvCountQuest = (TextView) rootView.findViewById(R.id.tvCountQuest);
		tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
		tvBank = (TextView) rootView.findViewById(R.id.tvBank);
		btnBack = (RotatableImageView) findView(R.id.btn_back);
		btnNext = (RotatableImageView) findView(R.id.btn_next);

		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new HomePageChangeListener(this));
		setupPager();
		setupNotify();
		setupQuest();
		setupEvent();
		setupRank();
		AppUtils.setTouchAction(getActivity(), btnFeedback, new ShowPopupRunnable(this));
		AppUtils.setTouchAction(getActivity(), btnMessage, new OpenSocialRunnable(this));
		AppUtils.setTouchAction(getActivity(), btnBank, new OpenBankRunnable(this));
	}

	private void setupPager() {
		int pageCount = pages.size();
		// Back starts hidden for the first page, and next shows only when a second page exists.
		btnBack.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		if (pageCount > 1) {
			btnNext.setVisibility(View.VISIBLE);
		}

		btnBack.setOnClickListener(new PreviousPageClickListener(this));
		btnNext.setOnClickListener(new NextPageClickListener(this));
		
	}

	@Override
	public void onEnter() {
		dialogManager = HomeDialogManager.getInstance(getActivity());
		pages = new ArrayList<ArrayList<String>>();
		Bundle args = getArguments();
		// getArguments must be non-null here; a missing "cl" list leaves pages empty, so the pager
		// shows nothing.
		categories = args.getStringArrayList("cl");
		if (categories != null) {
			ArrayList<String> currentPage = new ArrayList<String>();
			for (int i = 0; i < categories.size(); i++) {
				// The full-page check runs before each category is examined, so a page closes once
				// it holds eight valid entries, and invalid categories take no slot. For example,
				// ten valid categories give pages of eight and two.
				if (currentPage.size() == pageSize) {
					pages.add(currentPage);
					currentPage = new ArrayList<String>();
				}

				String category = categories.get(i);
				if (GameConfig.isValid(category)) {
					currentPage.add(category);
				}
			}
			// Keeps the last partial page; an empty one is dropped.
			if (currentPage.size() > 0) {
				pages.add(currentPage);
			}
		}
		pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pages);
	}

	/**
	 * Paired with unregisterCallbacks in onStop, so the manager is attached only between onStart
	 * and onStop.
	 */
	public void registerCallbacks() {
		ServiceHub.getInstance().getChatRoom().addListener(dialogManager);
		ServiceHub.getInstance().getPhysics().addListener(dialogManager);
	}

	public void unregisterCallbacks() {
		ServiceHub.getInstance().getChatRoom().removeListener(dialogManager);
		ServiceHub.getInstance().getPhysics().removeListener(dialogManager);
	}

	private void setupNotify() {
		AppUtils.setTouchAction(getActivity(), btnNotify, new OpenGroupMessageRunnable(this));
	}

	private void setupQuest() {
		AppUtils.setTouchAction(getActivity(), btnQuest, new OpenCpiDialogRunnable(this));
	}

	private void setupEvent() {
		EventTouchListener eventListener = new EventTouchListener(this, getActivity(), -1, -1, btnEvent);
		btnEvent.setOnTouchListener(eventListener);
	}

	private void setupRank() {
		RankTouchListener rankListener = new RankTouchListener(this, getActivity(), -1, -1, btnRank);
		btnRank.setOnTouchListener(rankListener);
	}

	public void setQuestCount(int count) {
		questCount = count;
		refreshBadges();
	}

	public void setMessageCount(int count) {
		messageCount = count;
		refreshBadges();
	}

	public void refreshQuestBadge() {
		// Sums levelIds, casting back to short after each addition. For values 2 and 3 the badge
		// shows 5; a sum of zero or less hides it with text 0.
		short newRound = 0;
		for (Short count : XGameApp.getInstance().levelIds) {
			newRound = (short) (newRound + count);
		}
		if (newRound > 0) {
			tvCountQuest.setVisibility(View.VISIBLE);
			tvCountQuest.setText(newRound + "");
		} else {
			tvCountQuest.setVisibility(View.INVISIBLE);
			tvCountQuest.setText("0");
		}
	}

	protected void setNotifyCount(int amount) {
		notifyCount = amount;
		refreshBadges();
	}

	/**
	 * Load badges for buttons
	 */
	private void refreshBadges() {
		// Store the counts on the app instance
		XGameApp app = XGameApp.getInstance();
		// score, stageIndex and round hold the notify, message and quest counts.
		app.score = notifyCount;
		app.stageIndex = messageCount;
		app.round = questCount;

		// For notify 1, quest 2 and message 0, the total badge shows 3.
		totalCount = notifyCount + questCount + messageCount;
		if (totalCount > 0) {
			tvCountNotify.setVisibility(View.VISIBLE);
			tvCountNotify.setText(totalCount + "");
		} else {
			tvCountNotify.setVisibility(View.INVISIBLE);
			tvCountNotify.setText("0");
		}

		// The hosting activity must be a BaseHomeActivity, since its buddy badge is refreshed too.
		BaseHomeActivity activity = (BaseHomeActivity) getGameActivity();
		activity.refreshBuddyBadge();
	}
}
