package com.lanmera.outgame.view.social;

import app.buddy.Buddy;

class FriendMoodTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final Buddy buddy;

	FriendMoodTask(FriendSocialFragment fragment, Buddy buddy) {
		this.fragment = fragment;
		this.buddy = buddy;
	}

	@Override
	public void run() {
		// Changes only the online and blocked flags of the first friend with a matching id. The list is not
		// re-sorted here. The visible adapter refreshes even when no id matched.
		for (int index = 0; index < fragment.friendList.size(); index++) {
			if (fragment.friendList.get(index).id.equals(buddy.getName())) {
				fragment.friendList.get(index).online = buddy.isOnline();
				fragment.friendList.get(index).blocked = buddy.isBlocked();
				break;
			}
		}
		if (fragment.currentTab == fragment.TAB_FRIEND) {
			fragment.adapter.setFriends(fragment.friendList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
