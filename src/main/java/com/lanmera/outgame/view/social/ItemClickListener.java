/*
 * Handles taps on the friend ListView, reading the row's item from whatever list the adapter
 * currently holds. Only on the friend tab does it store the friend in selectedFriend, which
 * onStart rereads, and open an action dialog for it. On the other tabs a tap plays only the click
 * sound.
 */
package com.lanmera.outgame.view.social;

import android.view.View;
import android.widget.AdapterView;

import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.dialog.SocialActionDialog;
import com.lanmera.outgame.util.SoundManager;

class ItemClickListener implements AdapterView.OnItemClickListener {

	private final FriendSocialFragment fragment;

	ItemClickListener(FriendSocialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		SoundManager.playButtonClick();
		FriendInfo friend = (FriendInfo) arg0.getAdapter().getItem(position);
		if (fragment.currentTab == fragment.TAB_FRIEND) {
			fragment.selectedFriend = friend;
			SocialActionDialog dialog = new SocialActionDialog(
					fragment.getActivity(), fragment, friend);
			dialog.show();
		}
	}
}
