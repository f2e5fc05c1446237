package com.lanmera.outgame.view.base;

import android.support.v4.app.FragmentActivity;

/**
 * Back on a screen with stacked fragments: the last fragment added to the back stack is taken off
 * first; only with an empty stack does the screen itself go back.
 */
public class BackHandler {

	private final FragmentActivity activity;

	public BackHandler(FragmentActivity activity) {
		this.activity = activity;
	}

	public boolean canHandle() {
		return activity.getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	public void handle() {
		activity.getSupportFragmentManager().popBackStack();
	}

	public boolean hasBackAction() {
		return canHandle();
	}

	public void handleBack() {
		handle();
	}
}
