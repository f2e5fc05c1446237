/*
 * Starts the group message screen from the home fragment with an intent built by
 * GroupMessageActivity.createIntent. It then applies the same right-to-left slide transition as
 * the other home buttons.
 */
package com.lanmera.outgame.view.home;

import android.content.Intent;

import com.lanmera.outgame.view.groupmessage.GroupMessageActivity;

import gp.gamedanhbaimega68.gma576.R;

class OpenGroupMessageRunnable implements Runnable {
	final HomeFragment fragment;
	
	OpenGroupMessageRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		Intent intent = GroupMessageActivity.createIntent(fragment.getActivity());
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
	}
}
