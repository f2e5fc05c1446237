/*
 * Appends a wait-list entry whose id and name are both the received string, with no duplicate
 * check, and redraws only if the wait tab is current. A later WaitListTask replaces the whole
 * list, including this entry.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.FriendInfo;

class WaitAddTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final String error;

	WaitAddTask(FriendSocialFragment fragment, String error) {
		this.fragment = fragment;
		this.error = error;
	}

	@Override
	public void run() {
		FriendInfo info = new FriendInfo();
		info.id = error;
		info.name = error;
		fragment.waitList.add(info);
		if (fragment.currentTab == fragment.TAB_WAIT) {
			fragment.adapter.setFriends(fragment.waitList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
