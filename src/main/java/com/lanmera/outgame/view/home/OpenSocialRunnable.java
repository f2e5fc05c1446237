/*
 * Opens the social screen from the home fragment with a slide transition.
 */
package com.lanmera.outgame.view.home;

import android.content.Intent;

import com.lanmera.outgame.view.social.SocialActivity;

import gp.gamedanhbaimega68.gma576.R;

class OpenSocialRunnable implements Runnable {
	final HomeFragment fragment;
	
	OpenSocialRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		Intent newIntent = new Intent(
				fragment.getGameActivity(),
				SocialActivity.class);
		newIntent.putExtra("mtmf", "");
		// CLEAR_TOP with SINGLE_TOP reuses a social screen already in the task and removes the
		// activities above it, instead of stacking another copy.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(newIntent);
		fragment.getGameActivity().overridePendingTransition(
				R.anim.anim_right_to_current, R.anim.anim_current_to_left);
	}
}
