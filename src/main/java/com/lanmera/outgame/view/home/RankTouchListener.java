/*
 * Opens the rank screen when the rank button is released, with the touch-effect base class
 * handling press feedback.
 */
package com.lanmera.outgame.view.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.rank.RankActivity;

import gp.gamedanhbaimega68.gma576.R;

class RankTouchListener extends TouchEffectListener {
	final HomeFragment fragment;
	
	RankTouchListener(HomeFragment fragment, Context context, int upResId, int downResId,
			View v) {
		super(context, upResId, downResId, v);
		this.fragment = fragment;
	}

	@Override
	public void onReleased() {
		// The base release handling runs first; then the rank screen starts, and the slide
		// transition is set right after so that it applies to this launch.
		super.onReleased();
		Intent rankIntent = new Intent(fragment.getActivity(), RankActivity.class);
		fragment.startActivity(rankIntent);
		fragment.getActivity().overridePendingTransition(
				R.anim.anim_right_to_current, R.anim.anim_current_to_left);
	}
}
