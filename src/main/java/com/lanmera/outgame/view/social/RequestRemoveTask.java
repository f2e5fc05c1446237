/*
 * Removes the first entry whose id equals the given text from the list of the currently shown tab,
 * then redraws that list.
 */
package com.lanmera.outgame.view.social;

class RequestRemoveTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final String text;

	RequestRemoveTask(FriendSocialFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		// Only the visible tab's list is searched. On the request tab that is the request list, on
		// the wait tab the wait list, and on the friend tab neither list changes.
		if (fragment.currentTab == fragment.TAB_REQUEST) {
			for (int index = 0; index < fragment.requestList.size(); index++) {
				if (fragment.requestList.get(index).id.equals(text)) {
					fragment.requestList
							.remove(fragment.requestList.get(index));
					break;
				}
			}
			fragment.adapter.setFriends(fragment.requestList);
			fragment.adapter.notifyDataSetChanged();
		} else if (fragment.currentTab == fragment.TAB_WAIT) {
			for (int index = 0; index < fragment.waitList.size(); index++) {
				if (fragment.waitList.get(index).id.equals(text)) {
					fragment.waitList.remove(fragment.waitList.get(index));
					break;
				}
			}
			fragment.adapter.setFriends(fragment.waitList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
