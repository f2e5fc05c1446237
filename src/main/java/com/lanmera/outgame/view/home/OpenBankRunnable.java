/*
 * Opens the bank screen with argument 4, then sets a right-to-left slide transition on the game
 * activity.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.view.bank.BankActivity;

import gp.gamedanhbaimega68.gma576.R;

class OpenBankRunnable implements Runnable {
	final HomeFragment fragment;
	
	OpenBankRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		BankActivity.start(fragment.getActivity(), 4);
		fragment.getGameActivity().overridePendingTransition(
				R.anim.anim_right_to_current, R.anim.anim_current_to_left);
	}
	
}
