/*
 * A base dialog that owns a separate ProgressLoadingDialog as its loading indicator. showLoading
 * and hideLoading toggle that indicator, and dismiss hides it before closing this dialog.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;

public class LoadingDialog extends BaseDialog {
	private ProgressLoadingDialog loadingView;
	
	public LoadingDialog(Activity activity, String title) {
		super(activity, title);
		loadingView = new ProgressLoadingDialog(activity); 
	}
	
	public LoadingDialog(Activity activity, int layout, String title) {
		super(activity, layout, title);
		loadingView = new ProgressLoadingDialog(activity);
	}

	public void showLoading() {
		// Showing is skipped while the indicator is already up, so repeated calls do not show it
		// twice.
		if (! loadingView.isShowing()) {
			loadingView.show();
		}
	}
	
	public void hideLoading() {
		loadingView.dismiss();
	}
	
	@Override
	public void dismiss() {
		// The indicator is hidden first so that it does not stay on screen after this dialog
		// closes.
		hideLoading();
		super.dismiss();
	}
}
