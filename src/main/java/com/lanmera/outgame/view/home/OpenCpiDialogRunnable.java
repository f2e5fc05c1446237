/*
 * Shows a CPI-type card dialog built with the CPI manager of the host activity.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.outgame.dialog.CardDialog;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.cpi.CpiManagerProvider;

class OpenCpiDialogRunnable implements Runnable {
	final HomeFragment fragment;
	
	OpenCpiDialogRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The host activity must implement CpiManagerProvider, or this cast throws
		// ClassCastException.
		CpiManager cpiManager = ((CpiManagerProvider) fragment.getActivity()).getCpiManager();
		CardDialog cpiDialog = new CardDialog(fragment.getActivity(), CardDialog.TYPE_CPI, cpiManager);
		cpiDialog.show();
	}
	
}
