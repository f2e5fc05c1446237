package com.lanmera.outgame.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.net.ServiceHub;
import com.lanmera.notify.GameListener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.net.wire.model.ResultEvent;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.wire.model.UserVariablesEvent;
import com.lanmera.net.wire.model.WinEvent;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.WheelDialog;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Base activity class that supports basic functions for all game screens.
 * Unless explicitly declared,  an instant of this class cannot be created.
 *
 */
public abstract class BaseOutgameActivity extends BaseHomeActivity implements GameListener {

	// --------------------------------------------------------------------------------------------------
	// UI ELEMENTS
	// --------------------------------------------------------------------------------------------------

	/**
	 * Wheel dialog shown when the spin list arrives from the game server
	 */
	protected WheelDialog dialog;

	/**
	 * Takes back presses while fragments are stacked on the screen.
	 */
	protected final BackHandler backHandler = new BackHandler(this);

	// --------------------------------------------------------------------------------------------------
	// INTERFACE FOR SUB CLASSES
	// --------------------------------------------------------------------------------------------------

	public void setWheelDialog(WheelDialog wheelDialog) {
		// Replaces any wheel dialog currently held without dismissing it.
		this.dialog = wheelDialog;
	}
	/**
	 * Returns the wheel dialog currently held, or null if none has been set or shown yet.
	 */
	public WheelDialog showPendingMessage() {
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        onResumeTasks();
    }

	@Override
	protected void onPause() {
		onPauseTasks();
		super.onPause();
	}

	/**
	 * Starts the services this screen uses while it is in front.
	 */
	public void onResumeTasks() {
	}

	/**
	 * Stops the services that onResumeTasks started.
	 */
	public void onPauseTasks() {
	}

	/**
	 * Adds a fragment to the container (see addFragment).
	 */
	public void showFragment(int containerViewId, Fragment fragment, boolean addBackstack) {
		addFragment(containerViewId, fragment, addBackstack);
	}

	/**
	 * Puts a fragment in place of the container's current one (see replaceFragment).
	 */
	public void showFragment(int containerViewId, Fragment fragment, boolean addBackstack, boolean animate) {
		replaceFragment(containerViewId, fragment, addBackstack, animate);
	}

	@Override
	protected TextView getMessageCountView() {
		return null;
	}

    // --------------------------------------------------------------------------------------------------
    // IMPLEMENTATION: BaseHomeActivity
    // --------------------------------------------------------------------------------------------------
    
	 private TextView limitLevelTextWidth() {
      return messageCountText;
  }

	/**
	 * The count is stored on the app even when this screen has no counter view. Counts above zero
	 * show the number; zero or negative counts hide the badge and reset its text to "0".
	 */
	@Override
	public void setMessageCount(int count) {
    XGameApp.getInstance().hints = count;
		TextView counter = limitLevelTextWidth();
		if (counter != null) {
			if (count > 0) {
				counter.setVisibility(View.VISIBLE);
				counter.setText("" + count);
			} else {
				counter.setVisibility(View.INVISIBLE);
				counter.setText("0");
			}
		}
	}

	@Override
	protected void setupMessageTouch() {
    // A tap shows the loading dialog and asks the tutorial service for a lucky spin. The reply
    // arrives in onListInfo, which hides the loading dialog again.
    AppUtils.setTouchAction(getBaseContext(),messageButton,new Runnable() {
      @Override
      public void run() {
        showLoading();
        ServiceHub.getInstance().getTutorial().requestLuckySpin();
      }
    });

  }
	@Override
	public void registerEvents() {
		super.registerEvents();
		// Adds the tutorial listener on top of the friends listener that the base class registers,
		// so unregisterEvents has to remove both.
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	@Override
	public void unregisterEvents() {
		super.unregisterEvents();
		ServiceHub.getInstance().getTutorial().removeListener(this);
	}

	// --------------------------------------------------------------------------------------------------
	// IMPLEMENTATION: GameListener
	// --------------------------------------------------------------------------------------------------
	
	@Override
	public void onUserVariables(UserVariablesEvent e) {
		
	}

	@Override
	public void onTroopInfo(ListRecord r) {
	
	}

	@Override
	public void onItemSelected(StatRecord r) {
		
	}

	@Override
	public void onFailure(FailureInfo info) {
		
	}

	@Override
	public void onRankList(IntListRecord r) {
		
	}

	@Override
	public void onTargetInfo(IntStringValue t) {
		
	}

	@Override
	public void onStatus(BoolStringValueWithDefault status) {
		
	}

	@Override
	public void onWin(WinEvent r) {
		
	}

	@Override
	public void onReport(BoolStringRecord report) {
		
	}

	@Override
	public void onItemInfo(CollectionRecord r) {
		
	}

	@Override
	public void onResultInfo(ResultEvent r) {
		
	}

	@Override
	public void onListInfo(final LongListRecord spinResult) {
		// Switches to the UI thread because the loading dialog, the toast and the wheel dialog may
		// only be touched there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    hideLoading();
				// An empty id list means no spins are left, so only a toast is shown and the
				// current dialog is kept.
				if (spinResult.getIds().isEmpty()) {
					showToast(getString(R.string.ban_da_het_luot_quay_thuong));
				} else {
	        // Dismiss the previous wheel before replacing the reference, otherwise it stays on
	        // screen with nothing left to dismiss it.
	        if (dialog != null) {
						dialog.dismiss();
					}
					dialog = new WheelDialog(BaseOutgameActivity.this, spinResult);
					dialog.show();
				}
			}
		});
	}

	@Override
	public void onExchange(LongBoolValue event) {

	}

	/**
	 * Shows a message dialog; callable from any thread.
	 */
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InfoDialog2.show2(BaseOutgameActivity.this, message);
			}
		});
	}

}
