/*
 * Replaces the fragment's request list with the items of a received group and hides the loading
 * indicator. The new list is shown now only if the request tab is current; otherwise
 * showRequestTab shows it on the next visit.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.ItemGroup;

class RequestListTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final ItemGroup formed;

	RequestListTask(FriendSocialFragment fragment, ItemGroup formed) {
		this.fragment = fragment;
		this.formed = formed;
	}

	@Override
	public void run() {
		fragment.hideLoading();
		fragment.requestList = formed.items;
		if (fragment.currentTab == fragment.TAB_REQUEST) {
			fragment.adapter.setFriends(fragment.requestList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
