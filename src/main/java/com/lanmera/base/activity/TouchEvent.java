package com.lanmera.base.activity;

import android.content.Context;
import android.view.View;

import com.lanmera.outgame.view.base.TouchEffectListener;

/**
 * Touch effect on a top-bar view of BaseHomeActivity; the release runs doAction.
 */
abstract class TouchEvent extends TouchEffectListener {

	TouchEvent(final Context context, final int upResId, final int downResId, final View target) {
		super(context, upResId, downResId, target);
	}

	TouchEvent(final Context context, final View target) {
		super(context, target);
	}

	protected abstract void doAction();

	@Override
	public void onReleased() {
		doAction();
	}
}
