/*
 * Shows a toast built from a string resource with the text as its argument, then appends a request
 * entry whose id and name are both that text. The host activity must be a BaseOutgameActivity.
 */
package com.lanmera.outgame.view.social;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

class InviteRequestTask implements Runnable {

	private final FriendSocialFragment fragment;
	private final String text;

	InviteRequestTask(FriendSocialFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		((BaseOutgameActivity) fragment.getActivity()).showToast(fragment
				.getActivity().getString(R.string.da_gui_loi_moi_ket_ban,
						text));
		FriendInfo info = new FriendInfo();
		info.id = text;
		info.name = text;
		// If RequestListTask later replaces requestList, this appended entry is lost along with
		// the old list.
		fragment.requestList.add(info);
		if (fragment.currentTab == fragment.TAB_REQUEST) {
			fragment.adapter.setFriends(fragment.requestList);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
