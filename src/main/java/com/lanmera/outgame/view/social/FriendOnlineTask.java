/*
 * Applies a presence update on the UI thread. It first hides the loading indicator. A non-pending
 * update is copied into the matching friend entry, and the list is re-sorted and shown. A pending
 * one only refreshes the player's own status icon from the buddy manager.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.outgame.util.AppUtils;

class FriendOnlineTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final ScheduledInfo info;

	FriendOnlineTask(FriendSocialFragment fragment, ScheduledInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		fragment.hideLoading();
		if (!info.pending) {
			for (int index = 0; index < fragment.friendList.size(); index++) {
				if (fragment.friendList.get(index).id.equals(info.response
						.getName())) {
					fragment.friendList.get(index).presence = info.response
							.getState();
					// Mood and group are overwritten only when the response carries those
					// attributes; otherwise the entry keeps its old values.
					if (info.response.hasAttribute("$mood")) {
						fragment.friendList.get(index).mood = info.response
								.getAttribute("$mood").getStringValue();
					}
					if (info.response.hasAttribute("gr")) {
						fragment.friendList.get(index).group = info.response
								.getAttribute("gr").getStringValue();
					}
					break;
				}
			}

			// The sort runs even when no id matched, so the friend list stays sorted while another
			// tab is showing.
			AppUtils.sortRoomsByPriority(fragment.friendList);
			if (fragment.currentTab == fragment.TAB_FRIEND) {
				fragment.adapter.setFriends(fragment.friendList);
				fragment.adapter.notifyDataSetChanged();
			}
		} else {
			String state = ServiceHub.getInstance().getBus()
					.getBuddyManager().getMyState();
			fragment.updateStatusIcon(state);
		}
	}
}
