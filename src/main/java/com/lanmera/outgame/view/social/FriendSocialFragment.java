/*
 * Shows the player's social lists in three tabs (friends, incoming requests and waiting entries),
 * along with the player's own presence icon and a mood input. A single FriendAdapter serves every
 * tab; each tab switch points it at friendList, requestList or waitList and sets its mode.
 * Social-service events arrive through GameEventListener callbacks, which post small Runnable
 * tasks that edit those lists and redraw only when their list's tab is current. The listener is
 * added in onStart and removed in onStop. onCreate has to run before onCreateView, because onEnter
 * builds the lists and adapter that onExit gives to the ListView.
 */
package com.lanmera.outgame.view.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.buddy.Buddy;

import com.lanmera.net.PresenceStatus;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.GameEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.outgame.dialog.AddFriendDialog;
import com.lanmera.outgame.dialog.SocialStatusDialog;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class FriendSocialFragment extends BaseFragment implements View.OnClickListener, GameEventListener {

	/**
	 * Makes the first onStart select the friend tab and set the status icon once per fragment
	 * instance; later restarts skip both.
	 */
	private boolean friendsInitialized = false;

	private View rootView;
	private RelativeLayout groupStateView;
	private ImageView statusIcon;
	private EditText statusInput;
	private Button updateButton;
	private ListView friendListView;
	private TextView friendTab;
	private TextView requestTab;
	private TextView waitTab;
	private Button addFriendButton;

	/**
	 * These lists are shared with the task classes in this package, which edit them on the UI
	 * thread. RequestListTask and WaitListTask replace requestList and waitList wholesale, so no
	 * reference to them should be held for long.
	 */
	List<FriendInfo> friendList;
	List<FriendInfo> requestList;
	List<FriendInfo> waitList;

	FriendAdapter adapter;
	/**
	 * Set by ItemClickListener when a friend row is tapped; onStart uses it to refresh that
	 * friend's group.
	 */
	FriendInfo selectedFriend;

	/**
	 * Each flag is set before its list is loaded, so each list is loaded at most once per instance
	 * and later visits reuse the list in memory.
	 */
	private boolean friendsLoaded = false;
	private boolean requestsLoaded = false;
	private boolean waitLoaded = false;

	/**
	 * 0 means no tab has been chosen yet. The tasks compare currentTab with these instance fields
	 * to decide whether to redraw.
	 */
	byte currentTab = 0;
	byte TAB_FRIEND = 1;
	byte TAB_REQUEST = 2;
	byte TAB_WAIT = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists and adapter are created here so they exist before onCreateView hands the
		// adapter to the ListView.
		onEnter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friend_social, container,
				false);
		// onExit looks up views in rootView, so it must come after the inflate.
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adds this fragment as a social listener on every start; this is paired with the removal
		// in onStop.
		pollNext();
		if (!friendsInitialized) {
			friendsInitialized = true;
			// performClick goes through onClick, so it also plays the click sound and runs the
			// friend tab's first load.
			friendTab.performClick();
			updateStatusIcon(ServiceHub.getInstance().getBus()
					.getBuddyManager().getMyState());
		}

		// On each start after a friend row was tapped, the buddy's current gr attribute is copied
		// into the matching entry. A missing buddy or attribute leaves the entry as it was, and
		// the list is not re-sorted.
		if (selectedFriend != null) {
			Buddy buddy = ServiceHub.getInstance().getBus().getBuddyManager()
					.getBuddy(selectedFriend.id);
			if (buddy != null && buddy.hasAttribute("gr")) {
				String g = buddy.getAttribute("gr").getStringValue();
				for (FriendInfo item : friendList) {
					if (item.id.equals(selectedFriend.id)) {
						item.group = g;
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStop() {
		unregisterListener();
		super.onStop();
	}

	@Override
	public void onExit() {
		groupStateView = (RelativeLayout) rootView
				.findViewById(R.id.groupState);
		statusIcon = (ImageView) rootView.findViewById(R.id.ivState);
		statusInput = (EditText) rootView.findViewById(R.id.etStatus);
		updateButton = (Button) rootView.findViewById(R.id.btnUpdate);
		friendListView = (ListView) rootView.findViewById(R.id.lvFriend);
		friendTab = (TextView) rootView.findViewById(R.id.tabFriend);
		requestTab = (TextView) rootView.findViewById(R.id.tabRequestFriend);
		waitTab = (TextView) rootView.findViewById(R.id.tabWaitFriend);
		addFriendButton = (Button) rootView.findViewById(R.id.btnAddFriend);

		groupStateView.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		friendTab.setOnClickListener(this);
		requestTab.setOnClickListener(this);
		waitTab.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);

		setupListItemClick();
		friendListView.setAdapter(adapter);
	}

	@Override
	public void onEnter() {

		friendList = new ArrayList<FriendInfo>();
		requestList = new ArrayList<FriendInfo>();
		waitList = new ArrayList<FriendInfo>();
		adapter = new FriendAdapter(getActivity(), friendList);
	}

	public void pollNext() {
		ServiceHub.getInstance().getSocial().addListener(this);
	}

	public void unregisterListener() {
		ServiceHub.getInstance().getSocial().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		switch (v.getId()) {
		case R.id.groupState:
			openGroupStateDialog();
			break;
		case R.id.btnUpdate:
			sendStatusUpdate();
			break;
		case R.id.tabFriend:
			showFriendTab();
			break;
		case R.id.tabRequestFriend:
			showRequestTab();
			break;
		case R.id.tabWaitFriend:
			showWaitTab();
			break;
		case R.id.btnAddFriend:
			showAddFriendDialog();
			break;
		default:
			break;
		}
	}

	private void openGroupStateDialog() {
		// The dialog is placed at the group view's left edge, just below it. For example, a view
		// at screen (40, 200) that is 60 high gives (40, 260).
		int[] location = new int[2];
		groupStateView.getLocationOnScreen(location);
		SocialStatusDialog dialog = new SocialStatusDialog(getActivity(), this,
				location[0], location[1] + groupStateView.getHeight());
		dialog.show();
	}

	private void sendStatusUpdate() {
		// Input is trimmed, so "  hi " sends "hi" and blank input sends nothing.
		String msg = statusInput.getText().toString().trim();
		if (msg != null && msg.length() > 0) {
			ServiceHub.getInstance().getSocial().setMood(msg);
		}
	}

	private void showFriendTab() {
		friendTab.setSelected(true);
		requestTab.setSelected(false);
		waitTab.setSelected(false);
		currentTab = TAB_FRIEND;
		adapter.setMode(currentTab);
		if (!friendsLoaded) {
			// The flag is set first, so a null buddy list leaves the friend list empty for the
			// life of this instance. Otherwise each buddy is converted and the list is sorted
			// once.
			friendsLoaded = true;
			List<Buddy> finfo = ServiceHub.getInstance().getBus()
					.getBuddyManager().getBuddyList();
			if (finfo != null) {
				for (int index = 0; index < finfo.size(); index++) {
					FriendInfo info = ServiceHub.getInstance().getSocial()
							.toFriendInfo(finfo.get(index));
					friendList.add(info);
				}
				AppUtils.sortRoomsByPriority(friendList);
				adapter.setFriends(friendList);
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.setFriends(friendList);
			adapter.notifyDataSetChanged();
		}
	}

	private void showRequestTab() {
		friendTab.setSelected(false);
		requestTab.setSelected(true);
		waitTab.setSelected(false);
		currentTab = TAB_REQUEST;
		adapter.setMode(currentTab);

		if (!requestsLoaded) {
			// The first visit only shows loading and starts a fetch. The adapter keeps its
			// previous list until RequestListTask replaces requestList while this tab is current.
			requestsLoaded = true;
			loadRequestList();
		} else {
			adapter.setFriends(requestList);
			adapter.notifyDataSetChanged();
		}
	}

	private void showWaitTab() {
		friendTab.setSelected(false);
		requestTab.setSelected(false);
		waitTab.setSelected(true);
		currentTab = TAB_WAIT;
		adapter.setMode(TAB_FRIEND);

		if (!waitLoaded) {
			waitLoaded = true;
			loadWaitList();
		} else {
			adapter.setFriends(waitList);
			adapter.notifyDataSetChanged();
		}
	}

	final void updateStatusIcon(String state) {
		// A null or unrecognized state leaves the current icon unchanged.
		if (state != null) {
			if (PresenceStatus.AVAILABLE.equals(state)) {
				statusIcon.setImageResource(R.drawable.mxh_buddy_online_ico);
			} else if (PresenceStatus.INVISIBLE.equals(state)) {
				statusIcon.setImageResource(R.drawable.mxh_buddy_offline_ico);
			} else if (PresenceStatus.AWAY.equals(state)) {
				statusIcon.setImageResource(R.drawable.mxh_buddy_away_ico);
			} else if (PresenceStatus.BUSY.equals(state)) {
				statusIcon.setImageResource(R.drawable.mxh_buddy_busy_ico);
			}
		}
	}

	/**
	 * Holds the status picked through setStatus until applyStatus sends it; it is null until
	 * setStatus runs.
	 */
	private String selectedStatus;

	public void setStatus(String state) {
		selectedStatus = state;
	}

	/**
	 * Sends the status chosen in SocialStatusDialog as the own presence and shows its icon.
	 */
	public void applyStatus() {
		ServiceHub.getInstance().getSocial().updateBuddyState(selectedStatus);
		updateStatusIcon(selectedStatus);
	}

	private void showAddFriendDialog() {
		AddFriendDialog fDialog = new AddFriendDialog(getActivity(), this);
		fDialog.show();
	}

	private void setupListItemClick() {
		friendListView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onTargetInfo(TimedInfo parse) {
		// Each event callback wraps its data in a task and posts it with runOnUiThread, so the
		// lists and adapter change only on the UI thread. getActivity() must be non-null when a
		// callback arrives.
		getActivity().runOnUiThread(new FriendStatusTask(this, parse));
	}

	private void loadRequestList() {
		showLoading();
		ServiceHub.getInstance().getSocial().fetchRequests();
	}

	private void loadWaitList() {
		showLoading();
		ServiceHub.getInstance().getSocial().fetchWaiting();
	}

	public void isShowingFor(String id) {
		ServiceHub.getInstance().getSocial().handleFriend(id);
	}

	private void sendFriendRequest(String name) {
		ServiceHub.getInstance().getSocial().sendFriendRequest(name);
	}

	/**
	 * These only forward to the social service and change no list themselves; list changes happen
	 * only in the posted tasks.
	 */
	public void deleteFriend(String id) {
		ServiceHub.getInstance().getSocial().deleteFriend(id);
	}

	public void setFriendBlocked(String id, boolean isBlock) {
		ServiceHub.getInstance().getSocial().setFriendBlocked(id, isBlock);
	}

	public void cancelRequest(String id) {
		ServiceHub.getInstance().getSocial().cancelRequest(id);
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onTroopInfo(ItemGroup formed) {

	}

	@Override
	public void onRoomListLoaded(List<SessionData> list) {

	}

	@Override
	public void onRoomUpdated(ItemGroup formed) {
		// onRoomUpdated replaces the wait list, and onRoomRemoved replaces the request list.
		getActivity().runOnUiThread(new WaitListTask(this, formed));
	}

	@Override
	public void onRoomRemoved(ItemGroup formed) {
		getActivity().runOnUiThread(new RequestListTask(this, formed));
	}

	@Override
	public void onItemListLoaded(String id, List<FriendInfo> finfo) {

	}

	@Override
	public void onItemSelected(FriendInfo info) {
		getActivity().runOnUiThread(new FriendAddTask(this, info));
	}

	@Override
	public void onBuddyMessage(FriendInfo info) {

	}

	@Override
	public void onErrorMessage(String error) {
		// The error text becomes both the id and the name of a new wait-list entry.
		getActivity().runOnUiThread(new WaitAddTask(this, error));
	}

	@Override
	public void onWarning(String text) {
		// The warning text is the id removed from the request or wait list, whichever tab is
		// showing.
		getActivity().runOnUiThread(new RequestRemoveTask(this, text));
	}

	@Override
	public void onReply(Reply vars) {

	}

	@Override
	public void onUserVariables(a.a.d.a_2 vars) {
		// The argument must be a Buddy at runtime, or the cast throws before anything is posted.
		getActivity().runOnUiThread(new FriendMoodTask(this, (Buddy) vars));
	}

	@Override
	public void onAccountRemoved(a.a.d.a_2 ui) {
		getActivity().runOnUiThread(new FriendRemoveTask(this, (Buddy) ui));
	}

	@Override
	public void onPlayerStatus(ScheduledInfo info) {
		getActivity().runOnUiThread(new FriendOnlineTask(this, info));
	}

	@Override
	public void onNotice(String text) {
		getActivity().runOnUiThread(new InviteRequestTask(this, text));
	}
}
