/*
 * Runs on the UI thread with the partner result of a phone number update and reports it in a
 * toast.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

class PhoneUpdateResultTask implements Runnable {
	final HomeDialogManager manager;
	final boolean success;
	final String message;

	PhoneUpdateResultTask(HomeDialogManager manager, boolean success, String message) {
		this.manager = manager;
		this.success = success;
		this.message = message;
	}

	@Override
	public void run() {
		// Success with a message shows that message and advances the queue. Failure only shows a
		// toast, so the queue waits. Success with a null message does nothing.
		if (success && message != null) {
			((BaseOutgameActivity) manager.getActivity()).showToast(manager.getActivity().getString(R.string.cap_nhat_so_dien_thoai_thanh_cong, message));
			manager.runNext();
		} else if (!success) {
			((BaseOutgameActivity) manager.getActivity()).showToast(manager.getActivity().getString(R.string.cap_nhat_so_dien_thoai_that_bai));
		}
	}
}
