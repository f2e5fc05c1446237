/*
 * Swaps in the received group's items as the wait list and hides the loading indicator. The
 * adapter is pointed at the new list now only if the wait tab is current.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.ItemGroup;

class WaitListTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final ItemGroup group;

	WaitListTask(FriendSocialFragment fragment, ItemGroup group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public void run() {
		fragment.hideLoading();
		fragment.waitList = group.items;
		if (fragment.currentTab == fragment.TAB_WAIT) {
			fragment.adapter.setFriends(fragment.waitList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
