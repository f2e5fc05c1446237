/*
 * Runs on the UI thread to append one friend to the fragment's friend list, with no duplicate
 * check or re-sort, and redraws the adapter only while the friend tab is shown.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.FriendInfo;

class FriendAddTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final FriendInfo friendInfo;

	FriendAddTask(FriendSocialFragment fragment, FriendInfo friendInfo) {
		this.fragment = fragment;
		this.friendInfo = friendInfo;
	}

	@Override
	public void run() {
		fragment.friendList.add(friendInfo);
		if (fragment.currentTab == fragment.TAB_FRIEND) {
			fragment.adapter.setFriends(fragment.friendList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
