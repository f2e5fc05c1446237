/*
 * Hosts the bank screens in one content container, starting with BankGridFragment and swapping in
 * other fragments by item code. onItemClick either shows loading and fires a request through
 * ServiceHub, or replaces the content directly. showFragment and showFragmentWithModel both give
 * the new fragment an arguments Bundle. Sounds load on start, stop on pause, and are also unloaded
 * on stop. A viewType extra set by start marks a direct launch, after which backing out to the
 * grid finishes the activity.
 */
package com.lanmera.outgame.view.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmera.net.ServiceHub;
import com.lanmera.wire.model.Payload;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

public class BankActivity extends BaseOutgameActivity implements
		OnBankItemClickListener {

	private BankGridFragment contentFragment;
	/**
	 * -1 means the activity was opened without a viewType extra.
	 */
	int viewType = -1;

	public static void start(final Context context, final int viewType) {
		final Intent starter = new Intent(context, BankActivity.class);
		starter.putExtra("viewType", viewType);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("viewType")) {
			// The grid fragment receives the intent extras only when this is not -1.
			viewType = bundle.getInt("viewType", -1);
		}

		// Must run after viewType is read, since that value decides whether the grid fragment gets
		// the extras.
		limitLevelTextWidth();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SoundManager.loadSounds();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SoundManager.stopSounds();
		SoundManager.unloadSounds();
		SoundManager.stopWheelMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.stopSounds();
		SoundManager.stopWheelMusic();
	}

	@Override
	public void initViews() {
		super.initViews();

		ServiceHub.getInstance().startTutorial();
		ServiceHub.getInstance().startEffects();
	}

	@Override
	public void loadData() {
		// Stops the two services started in initViews before the base class loads data.
		ServiceHub.getInstance().stopTutorial();
		ServiceHub.getInstance().stopEffects();
		super.loadData();
	}

	protected void limitLevelTextWidth() {
		contentFragment = new BankGridFragment();
		if (viewType != -1)
			contentFragment.setArguments(getIntent().getExtras());
		addFragment(R.id.group_main_content, contentFragment, false);
	}

	@Override
	public void onBackPressed() {
		// An open sliding menu takes the back press, and the fragment stack is left as it is.
		if (slidingMenu.isMenuOpen()) {
			slidingMenu.closeMenu();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.anim_left_to_current,
					R.anim.anim_current_to_right);
			final Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.group_main_content);

			// With a viewType set, arriving back at the initial grid closes the activity, so
			// backing out of a direct launch leaves the bank entirely.
			if (viewType != -1 && fragment == contentFragment)
				finish();
		}
	}

	@Override
	public void onItemClick(final int position) {
		// Codes 0, 1, 3, 5 and 6 show loading and send a request; 2 and 4 open a fragment at once;
		// any other code is ignored.
		switch (position) {
		case 0:
			showLoading();
			ServiceHub.getInstance().getTutorial().requestRankInfo();
			break;

		case 1:
			showLoading();
			ServiceHub.getInstance().getTutorial().requestWithdrawInfo();
			break;

		case 2:
			showFragment(new AccountInfoFragment());

			break;

		case 3:
			showLoading();
			ServiceHub.getInstance().getTutorial().requestAwardInfo();
			break;

		case 4:
			showFragment(new AwardDrawInfoFragment());

			break;

		case 5:
			showLoading();
			ServiceHub.getInstance().getTutorial().requestLevelInfo();

			break;
		case 6:
			showLoading();
			ServiceHub.getInstance().getEffects().playEffect();
			
			break;
		}
	}

	private void showFragment(final BaseFragment fragment) {
		hideLoading();
		// An empty Bundle is still set so that target fragments calling getArguments get a
		// non-null value.
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		replaceFragment(R.id.group_main_content, fragment, true, true);
	}

	public void showFragmentWithModel(final BaseFragment fragment,
			final Payload model) {
		hideLoading();
		final Bundle args = new Bundle();
		// Read back under the same key by fragments such as AccountRankFragment.
		args.putSerializable("model", model);
		fragment.setArguments(args);
		replaceFragment(R.id.group_main_content, fragment, true, true);
	}
}
