/*
 * Copies a friend's availability flag into the first list entry whose id matches the response
 * name. It then re-sorts the friend list and redraws it if the friend tab is current.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.outgame.util.AppUtils;

class FriendStatusTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final TimedInfo info;

	FriendStatusTask(FriendSocialFragment fragment, TimedInfo parse) {
		this.fragment = fragment;
		this.info = parse;
	}

	@Override
	public void run() {
		// A null response makes the whole task a no-op, with no sort and no redraw.
		if (info.response != null) {
			for (int index = 0; index < fragment.friendList.size(); index++) {
				if (fragment.friendList.get(index).id.equals(info.response
						.getName())) {
					fragment.friendList.get(index).available = info.response
							.isAvailable();
					break;
				}
			}

			AppUtils.sortRoomsByPriority(fragment.friendList);
			if (fragment.currentTab == fragment.TAB_FRIEND) {
				fragment.adapter.setFriends(fragment.friendList);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
