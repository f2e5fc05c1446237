package com.lanmera.outgame.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.facebook.CallbackManager;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.session.ScreenListener;
import com.lanmera.outgame.dialog.ProgressLoadingDialog;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.util.ShareUserInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Locale;

/**
 * Base activity class that supports basic functions for all game screens.
 *
 */
public abstract class BaseGameActivity extends FragmentActivity implements ScreenListener {

	static {
		// Runs once, when the class is first loaded, so the libGDX natives exist before any screen
		// is created.
		GdxNativesLoader.load();
	}

  /** Facebook callback manager */
  private CallbackManager callbackManager = CallbackManager.Factory.create();

  /** Whether this screen is started (between onStart and onStop) */
  boolean started;

  /** Message describing the last disconnection */
  String disconnectReason;

  public CallbackManager getCallbackManager()
  {
    return callbackManager;
  }

  /** A flag that login process is waiting */
    boolean pendingLoginRedirect = false;

    /** A reference to fragment manage this activity */
    protected FragmentManager fragmentManager;
    
    /** A reference to the loading dialog */
    public ProgressLoadingDialog loadingDialog;

		/** Called when the activity is created for the first time. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The locale is applied before attachSession builds the views, so they pick up the
			// chosen language.
			XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, this);
      fragmentManager = getSupportFragmentManager();
			// Init loading dialog
			loadingDialog = new ProgressLoadingDialog(this);

			// attachSession calls initViews and registerEvents. initViews runs again on every
			// onRestart, so subclasses must tolerate repeated calls.
			attachSession();
			registerApp();
			
			// Track this screen
			AnalyticsTracker.trackScreen(this);

		}

	/**
	 * Called to register events for application
	 */
	protected void registerApp() {
		XGameApp.getInstance().setScreen(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save current locale into bundle
		if (XGameApp.getInstance().locale != null) {
			// Only the language is saved, so country and variant are lost across recreation.
			outState.putString("locale", XGameApp.getInstance().locale.getLanguage());
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		final String locale = savedInstanceState.getString("locale");
		// A missing or empty language keeps whatever locale the app already holds.
		if (locale != null && locale.length() > 0){
			XGameApp.getInstance().locale = new Locale(locale);
		}
	}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded so Facebook login and share callbacks receive their results.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
  }

  /** Called when this activity is about to receive the focus */
  @Override
  protected void onResume() {
    super.onResume();

    // Set when a disconnect arrived while the screen was stopped; the login redirect is delayed
    // until the screen is visible.
    if (pendingLoginRedirect) {
      launchLogin();
    } else if (!ShareUserInfo.isLoggedIn()) {
      // Not logged in outside the login screen: treat it as a disconnection
      if (!(XGameApp.getInstance().currentActivity instanceof LoginActivity)) {
        // Being logged out on any screen but login is handled like an "unknown" disconnect, which
        // shows the interrupted-connection message.
        onDisconnect("unknown");
      }
    }
	}

	/** Called when the activity had been stopped, but is now again being displayed to the user */
	@Override
	protected void onRestart() {
		super.onRestart();
		XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, this);
		// Makes this screen current again and re-registers the events that onStop removed.
		attachSession();
	}

	/** Called when the activity is no longer visible */
	@Override
	protected void onStop() {
		super.onStop();		
		// A stopped screen receives no server events until onRestart attaches it again.
		unregisterEvents();
		// Make sure that the loading dialog is hidden
		hideLoading();
		started = false;
	}
	
	// --------------------------------------------------------------------------------------------------
	// PUBLIC INTERFACE
	// --------------------------------------------------------------------------------------------------
	
	 /**
   * Adds new fragment to layout
   *
   * @param containerViewId The layout for fragment
   * @param fragment The fragment to add
   * @param addBackstack A boolean flag to determine whether the fragment is added back stack.
   *                     This flag must be true if the current fragment is referred from another fragment to avoid
   *                     create the chain of fragment.
   */
  public void addFragment(int containerViewId, Fragment fragment,
                          boolean addBackstack) {
    FragmentTransaction t = fragmentManager.beginTransaction();
    t.add(containerViewId, fragment);
    if (addBackstack) {
      t.addToBackStack((String) null);
    }
    t.commit();
  }

	/**
   * Replaces fragment in container
   *
   * @param containerViewId The layout for fragment
   * @param fragment The fragment to add
   * @param addBackstack A boolean flag to determine whether the fragment is added back stack.
   *                     This flag must be true if the current fragment is referred from another fragment to avoid
   *                     create the chain of fragment.
   * @param animate A boolean flag to determine whether the fragment transition is animated or not
   */
  public void replaceFragment(int containerViewId, Fragment fragment,
                              boolean addBackstack, boolean animate) {
    FragmentTransaction t = fragmentManager.beginTransaction();
    if (animate) {
      t.setCustomAnimations(R.anim.anim_right_to_current, R.anim.anim_current_to_left,
        R.anim.anim_left_to_current,
        R.anim.anim_current_to_right);
    }
    t.replace(containerViewId, fragment);
    if (addBackstack) {
      t.addToBackStack((String) null);
    }
    t.commit();
  }

  public void showLoading() {
  	try {
    	// Skipped while finishing. Exceptions from the dialog are printed and swallowed so a
    	// failed show never reaches the caller.
    	if (isFinishing()) { // Not showing if the activity is finishing
    		return;
    	}
  		loadingDialog.show();
  	} catch (Exception ex) {
  		ex.printStackTrace();
  	}
  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

  /**
   * Removes the fragment from the activity
   *
   * @param fragment The fragment to be removed
   */
  public void removeFragment(Fragment fragment) {
    FragmentTransaction t = fragmentManager.beginTransaction();
    t.remove(fragment);
    t.commit();
    fragmentManager.executePendingTransactions();
  }

  public void hideLoading() {
  	try {
    	if (isFinishing()) { // Not hiding if the activity is finishing
    		return;
    	}
    	if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
  	} catch (Exception ex) {
  		ex.printStackTrace();
  	}
  }

	/**
	 * Request receiving events sent from game server
	 */
	public void registerEvents() {
		ServiceHub.getInstance().getFriends().addListener(this);
		
	}

	/**
	 * Stop receiving events sent from game server
	 */
	public void unregisterEvents() {
		ServiceHub.getInstance().getFriends().removeListener(this);
	}
	
	/**
	 * Detaches the previous screen and makes this one the current screen
	 */
	private void attachSession() {
		// currentActivity must be null or a BaseGameActivity. On onRestart it can be this same
		// screen, which then unregisters, loads data and registers again.
		BaseGameActivity prev = (BaseGameActivity) XGameApp.getInstance().currentActivity;
		if (prev != null) {
			prev.unregisterEvents();
			prev.loadData();
		}
		// The previous screen stops listening before this one registers, so only the current
		// screen gets friends events.
		XGameApp.getInstance().currentActivity = this;
		
		initViews();
		registerEvents();
	}

	/**
	 * Init all views (UI) of the screen.
	 */
	public abstract void initViews();
	
	/**
	 * Called on the previous screen when another screen becomes the current one
	 */
	public abstract void loadData();

	// --------------------------------------------------------------------------------------------------
	// IMPLEMENTATION: ScreenListener
	// --------------------------------------------------------------------------------------------------

	@Override
	public void onDisconnect(final String reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Other reasons leave disconnectReason unchanged: null means no redirect, and a
				// message set earlier is reused.
				if ("unknown".equalsIgnoreCase(reason) 
						|| "idle".equalsIgnoreCase(reason)) {
					disconnectReason = getString(R.string.ket_noi_toi_may_chu_bi_gian_doan);
				} else if ("kick".equalsIgnoreCase(reason)) {
					disconnectReason = getString(R.string.ban_da_bi_kich_ra_khoi_game);
				} else if ("ban".equalsIgnoreCase(reason)) {
					disconnectReason = getString(R.string.ban_da_bi_ban_nick);
				}

        if (disconnectReason != null) {
          // started is true between onStart and onStop. Otherwise the redirect is left for
          // onResume.
          if (started) {
            launchLogin();
          } else {
            pendingLoginRedirect = true;
          }
        }
			}
		});
	}
	
	/**
	 * Launch login screen
	 */
	private void launchLogin() {
    Intent intent = new Intent(XGameApp.getInstance().currentActivity, LoginActivity.class);
    // With these flags, an existing login screen in the task is brought forward, screens above it
    // are cleared, and it receives the intent instead of a new instance being created.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The login screen reads the disconnect message from the "clm" extra.
    intent.putExtra("clm", disconnectReason);
    startActivity(intent);
    finish();
	}
}
