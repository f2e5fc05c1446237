/*
 * Queues the home screen's start-up dialogs and advances through them one at a time: phone update,
 * Facebook connect, Facebook share, advertising and, when a newer version exists, a forced update.
 * Each dialog's dismiss listener or result callback calls runNext, so the chain continues only
 * when those callbacks fire. The manager is a singleton tied to the activity that first asked for
 * it; releaseInstance clears the queue and drops it, so the next getInstance call rebuilds every
 * dialog. It also listens for version, partner and Facebook share results, moving the version and
 * partner results onto the UI thread before touching dialogs.
 */
package com.lanmera.outgame.view.home;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.sfs.PartnerListener;
import com.lanmera.e.version.VersionListener;
import com.lanmera.e.version.model.VersionInfo;
import com.lanmera.outgame.dialog.FacebookConnectDialog;
import com.lanmera.outgame.dialog.ForceUpdateDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.PhoneUpdateDialog;
import com.lanmera.outgame.dialog.TaskQueue;

import gp.gamedanhbaimega68.gma576.R;

public class HomeDialogManager extends TaskQueue implements VersionListener, PartnerListener, FacebookCallback {
	/**
	 * Type codes passed to each dialog's setType, or used as the advertising item's priority;
	 * TYPE_FIRST goes to the forced update dialog.
	 */
	public static int TYPE_FIRST = 1;
	public static int TYPE_SECOND = 3;
	public static int TYPE_THIRD = 4;
	public static int TYPE_FOURTH = 5;
	public static int TYPE_FIFTH = 6;
	public static int TYPE_SIXTH = 7;
	public static int TYPE_SEVENTH = 8;

	final Activity activity;
	static HomeDialogManager instance;
	/**
	 * Set when the phone update dialog is confirmed, so that its dismiss does not advance the
	 * queue; it is reset only when the dialogs are rebuilt.
	 */
	boolean skipOnDismiss = false;
	boolean pending = false;
	
	/**
	 * The activity argument is used only on the first call; later calls return the existing
	 * instance unchanged.
	 */
	public static HomeDialogManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new HomeDialogManager(activity);
		}
		return instance;
	}

	protected HomeDialogManager(Activity activity) {
		this.activity = activity;
		buildDialogs();
		setLimit(2);
	}

	public Activity getActivity() {
		return activity;
	}

	public String getString(int id) {
		return activity.getString(id);
	}

	public String getFormattedString(int id, String... params) {
		return activity.getString(id, params);
	}

	public void startCoinFlow() {
		requestCoin(132160);
	}

	private void requestCoin(int card) {
		ServiceHub.getInstance().getChatRoom().requestCoin(card);
	}

	public boolean shouldHandle(Activity activity, AdminMessage message) {
		return false;
	}

	private void buildDialogs() {
		skipOnDismiss = false;
		
		PhoneUpdateDialog dialogPhoneUpdate = new PhoneUpdateDialog(getActivity());
		dialogPhoneUpdate.setOnDismissListener(new HomeDialogDismissCheck(this));
		dialogPhoneUpdate.setListener(new HomeDialogCallback(this));
		dialogPhoneUpdate.setType(TYPE_SECOND);
		add(dialogPhoneUpdate);

		FacebookConnectDialog dialogFacebookConnect = new FacebookConnectDialog(getActivity(), getFormattedString(R.string.connect_facebook_to_get_free_coin, "10.000"),
				getString(R.string.connect_facebook));
		dialogFacebookConnect.setOnDismissListener(new FacebookDialogDismissListener(this));
		add(dialogFacebookConnect);
		dialogFacebookConnect.setType(TYPE_THIRD);

		InfoDialog2 dialogShareFacebook = new InfoDialog2(activity, activity.getString(R.string.share_facebook_to_get_free_coin, "10000"),
				activity.getString(R.string.share_facebook), new ShareDialogCallback(this));
		dialogShareFacebook.setOnDismissListener(new ShareDialogDismissListener(this));
		dialogShareFacebook.setButtonTextRes(R.string.perform, R.string.ignore);
		// The share dialog's cancelable2 flag is on only while the tutorial is unfinished and the
		// Facebook SDK reports that it can show a link share.
		dialogShareFacebook.setCancelable2(!XGameApp.getInstance().tutorialDone && ShareDialog.canShow(ShareLinkContent.class));
		dialogShareFacebook.setType(TYPE_FOURTH);
		add(dialogShareFacebook);

		// This cast requires the activity to be a FragmentActivity, or construction throws
		// ClassCastException.
		HomeDialogItem adsDialog = new HomeDialogItem((FragmentActivity) activity);
		adsDialog.setSelection(TYPE_FIFTH);
		add(adsDialog);
	}

	@Override
	public void onVersion(VersionInfo info) {
		// Dialog work is posted to the UI thread because Android dialogs and views must be touched
		// there.
		getActivity().runOnUiThread(new ShowPendingDialogTask(this, info));
	}

	void showPendingDialog(VersionInfo vi) {
		ForceUpdateDialog dialog = new ForceUpdateDialog(getActivity(), vi);
		dialog.setCancelable2(true);
		dialog.setType(TYPE_FIRST);
		dialog.setOnDismissListener(new PendingDialogDismissListener(this));
		add(dialog);
		// After the forced update dialog is added, onTaskDone is called; ShowPendingDialogTask
		// then calls runNext to move the queue on.
		onTaskDone();
	}

	@Override
	public void onPartner(boolean success, String message) {
		getActivity().runOnUiThread(new PhoneUpdateResultTask(this, success, message));
	}

	@Override
	public void onSuccess(Object result) {
		onShareResult((Sharer.Result) result);
	}
	
	/**
	 * Cancel and error from a Facebook share just advance the queue, the same as success through
	 * onShareResult.
	 */
	@Override
	public void onCancel() {
		runNext();
	}

	@Override
	public void onError(FacebookException error) {
		runNext();
	}

	public void onShareResult(Sharer.Result result) {
		runNext();
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}
}
