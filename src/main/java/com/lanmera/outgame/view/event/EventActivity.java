/*
 * Shows a root DynamicListFragment, built for group type 1 and action type 1, in the main content
 * area, and opens a new DynamicListFragment for each node the list reports through onAction. The
 * root fragment reference is kept so back presses and click tracking can tell whether the root
 * list is on screen. Pressing back on the root list closes the sliding menu or goes to
 * HomeActivity. Analytics sessions follow onStart and onStop, and both they and the click tracking
 * run only while XGameApp's soundEnabled flag is set.
 */
package com.lanmera.outgame.view.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentalix.xgame.XGameApp;
import com.lanmera.config.AppInfo;
import com.lanmera.countly.AnalyticsTracker;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.dynamiclist.ActionCallback;
import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;
import com.lanmera.outgame.view.home.HomeActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.HashMap;

@Deprecated
public class EventActivity extends BaseOutgameActivity implements ActionCallback {
	//region Global variables
	private DynamicListFragment eventFragment;
	//endregion
	
	//region Activity lifecycle methods
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates and adds the root fragment here, so eventFragment is set before onBackPressed or
		// onAction compare against it.
		limitLevelTextWidth();
	}
	
	@Override protected void onStart() {
		super.onStart();

		if (XGameApp.getInstance().soundEnabled) {
			AnalyticsTracker.getInstance().start();
		}
	}

	@Override protected void onStop() {
		super.onStop();

		if (XGameApp.getInstance().soundEnabled) {
			AnalyticsTracker.getInstance().stop();
		}
	}
	//endregion

	//region Private methods
	private void limitLevelTextWidth() {
		eventFragment = new DynamicListFragment();
		Bundle args = new Bundle();
		args.putByte("gt", (byte) 1);//groupType
		args.putByte("at", (byte) 1);//actionType
		eventFragment.setArguments(args);

		addFragment(R.id.group_main_content, eventFragment, false);
	}
	//endregion

	//region Inherited methods
	@Override public void initViews() {
		super.initViews();

		ServiceHub.getInstance().startUi();
	}

	@Override public void loadData() {
		ServiceHub.getInstance().stopUi();
		super.loadData();
	}

	@Override public void onBackPressed() {
		// Only the root list gets the menu-or-home handling; any deeper list falls back to the
		// default back behaviour.
		if (getSupportFragmentManager().findFragmentById(R.id.group_main_content).equals(eventFragment)) {
			if (slidingMenu.isOpen()) {
				slidingMenu.close();
			} else {
				// Opens HomeActivity with a left-to-right slide instead of taking the default back
				// action.
				Intent home = new Intent(this, HomeActivity.class);
				startActivity(home);
				overridePendingTransition(R.anim.anim_left_to_current, R.anim.anim_current_to_right);
			}
		} else {
			super.onBackPressed();
		}
	}

	//region ActionCallback implementation

	@Override public void onAction(byte actionType, byte groupType, int nodeId, String name) {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.group_main_content);
		
		//Track event click home
		if (XGameApp.getInstance().soundEnabled && currentFragment.equals(eventFragment)) {
			// Only clicks made on the root list are recorded, as an event_home event with count 1,
			// segmented by app version, client type and node id.
			HashMap<String, String> eventSeg = new HashMap<String, String>();
			eventSeg.put("app_version", AppInfo.getAppVersion());
			eventSeg.put("client_type", "Android");
			eventSeg.put("node_id", nodeId + "");

			AnalyticsTracker.getInstance().trackEvent(
					// Event key
					"event_home",

					// Key-value pairs.
					eventSeg,

					1);
		}

		// The child list receives the clicked node id, group type, action type and name as
		// fragment arguments, and it takes over the current fragment's dialog title, so the
		// current fragment must be a DynamicListFragment.
		DynamicListFragment dynamicListFragment = new DynamicListFragment();
		Bundle args = new Bundle();
		args.putInt("ni", nodeId);
		args.putByte("gt", groupType);
		args.putByte("at", actionType);
		args.putString("n_item", name);
		dynamicListFragment.setArguments(args);
		dynamicListFragment.setDialogTitle(((DynamicListFragment) currentFragment).dialogTitle);
		replaceFragment(R.id.group_main_content, dynamicListFragment, true, true);
	}

	//endregion
	//endregion

}
