/*
 * Opens the event screen when the event button is released, using the touch-effect base class for
 * press feedback and a right-to-left slide transition.
 */
package com.lanmera.outgame.view.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;
import com.lanmera.outgame.view.event.EventActivity;

import gp.gamedanhbaimega68.gma576.R;

class EventTouchListener extends TouchEffectListener {
	final HomeFragment fragment;
	
	EventTouchListener(HomeFragment fragment, Context context, int upResId, int downResId,
			View v) {
		super(context, upResId, downResId, v);
		this.fragment = fragment;
	}

	@Override
	public void onReleased() {
		super.onReleased();
		Intent intent = new Intent(fragment.getActivity(), EventActivity.class);
		fragment.startActivity(intent);
		// The transition is set right after startActivity so that it applies to this launch.
		fragment.getActivity().overridePendingTransition(R.anim.anim_right_to_current, R.anim.anim_current_to_left);
	}
}
