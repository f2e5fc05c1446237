/*
 * Removes, on the UI thread, the first friend whose id equals the buddy's name. With no match the
 * list is unchanged, but the friend tab's adapter is still redrawn.
 */
package com.lanmera.outgame.view.social;

import app.buddy.Buddy;

class FriendRemoveTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final Buddy buddy;

	FriendRemoveTask(FriendSocialFragment fragment, Buddy buddy) {
		this.fragment = fragment;
		this.buddy = buddy;
	}

	@Override
	public void run() {
		for (int index = 0; index < fragment.friendList.size(); index++) {
			if (fragment.friendList.get(index).id.equals(buddy.getName())) {
				fragment.friendList.remove(fragment.friendList.get(index));
				break;
			}
		}
		if (fragment.currentTab == fragment.TAB_FRIEND) {
			fragment.adapter.setFriends(fragment.friendList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
