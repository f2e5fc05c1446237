/*
 * Application singleton that holds the app's shared mutable state as public fields and, at
 * startup, registers an AppInstalledReceiver, configures the image loader and initializes the
 * Facebook SDK. The constructor stores the instance that getInstance() returns, so getInstance()
 * yields null until Android creates the application. The current BillingManager screen is read and
 * replaced only under one lock. resetState() restores the game fields to fixed starting values.
 * installCrashHandler() replaces the default uncaught-exception handler with one that can restart
 * the app from SplashActivity.
 */
package com.fentalix.xgame;

import app.buddy.ExtendedBuddy;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanmera.billing.BillingManager;
import com.lanmera.config.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.model.info.Ticket;
import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.view.cpi.AppInstalledReceiver;
import com.lanmera.outgame.view.cpi.CpiManager;
import com.lanmera.outgame.view.game.MinBetItem;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.splash.SplashActivity;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class XGameApp extends Application {

	public Locale locale = null;

	public List<String> orderList;

	public boolean musicEnabled = false;
	public boolean sfxEnabled = true;
	public boolean vibrationEnabled = true;
	public boolean soundEnabled;
	public boolean notificationsEnabled = true;
	public boolean adsEnabled = false;
	public ExtendedBuddy gameConfig = null;

	public HashMap<String, Object> extras = new HashMap<String, Object>();
	public boolean debugMode;

	public String lastMessage = "";
	public boolean foreground = true;
	public int retryCount;
	public int pauseCount;
	public int score;
	public int level;
	public int round;
	public int stageIndex;
	public int lives;
	public int attempts;
	public int hints;

	public List<String> historyA = new ArrayList<String>();
	public List<String> historyB = new ArrayList<String>();
	public List<Short> levelIds = new ArrayList<Short>();

	public List<String> pendingNames = new ArrayList<String>();
	public List<Ticket> records = new ArrayList<Ticket>();

	public String noticeText = "";
	public String sessionToken = "";
	public boolean rewardGranted = false;

	public boolean paused = false;

	public Toast toast;

	public String versionName = "DR MK 2";

	public String channelId = "8198";

	public String currentScreenName;
	public Activity currentActivity;
	public Class activityClass;
	public PendingIntent pendingIntent = null;
	public List<MinBetItem> screens;

	public String referrer = null;
	public boolean tutorialDone = false;

	private static XGameApp instance;

	//google analytics
	private Tracker analyticsTracker;

	/**
	 * Guards currentScreen so that setScreen and getScreen see one consistent value across
	 * threads.
	 */
	private final Object lock = new Object();
	private BillingManager currentScreen = null;
	private int timeoutMs = 10 * 60 * 1000; // 10 minutes

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public XGameApp() {
		instance = this;
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static XGameApp getInstance() {
		return instance;
	}

	/**
	 * Only a non-null replacement calls start() on the outgoing screen. Any exception from that
	 * call is swallowed. A screen that is not a billing manager (an activity) leaves none current.
	 */
	public void setScreen(Object view) {
		synchronized (lock) {
			if (view != null) {
				try {
					currentScreen.start();
				} catch (Exception e) {
				}
			}
			currentScreen = view instanceof BillingManager ? (BillingManager) view : null;
		}
	}

	public BillingManager getScreen() {
		synchronized (lock) {
			return currentScreen;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The receiver is registered with the application context before the image loader and the
		// Facebook SDK are set up.
		CpiManager.registerInstallReceiver(getApplicationContext(), new AppInstalledReceiver());

		// The options feed the config, and the config must be built before ImageLoader.getInstance() receives it.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		ImageLoader.getInstance().init(config);

		FacebookSdk.sdkInitialize(getApplicationContext());

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed right after the base context is attached and before onCreate()
		// runs, so classes in secondary dex files can load.
		android.support.multidex.MultiDex.install(this);
	}

	public void resetSettings() {
		// Resets the ServiceHub first, then switches its bus to disabled and inactive.
		ServiceHub.getInstance().reset();
		ServiceHub.getInstance().getBus().setEnabled(false);
		ServiceHub.getInstance().getBus().setActive(false);
	}

	public void showToast(Context context, String content) {
		// The toast is created once, with the first caller's context; later calls only swap its
		// text and show it again.
		if (toast == null) {
			toast = Toast.makeText(context, content,
					Toast.LENGTH_SHORT);
		}
		toast.setText(content);
		toast.show();
	}

	public String getFeeText(Context context) {
		// The fee placed into the format string is always the fixed text "1000".
		return context.getString(R.string.resetPasswordFeeText, "1000");
	}

	public void releaseResources() {
		ServiceHub.getInstance().destroy();
	}

	public void setGameConfig(ExtendedBuddy gameConfig) {
		XGameApp.getInstance().gameConfig = gameConfig;
		// The new config is passed to ScoreHelper.loadScoreType right after it is stored.
		ScoreHelper.loadScoreType(gameConfig);
	}

	public void setGameConfig(a.a.d.b_2 gameConfig) {
		// The argument must be an ExtendedBuddy at run time, otherwise this cast throws
		// ClassCastException.
		setGameConfig((ExtendedBuddy) gameConfig);
	}

	public void setLocale(Locale newLocale, Context context) {
		if (context == null || newLocale == null) {
			LocaleManager.setLocale(null);
			LocaleManager.setLocale(null);
			return;
		}
		// Sets the JVM default locale first, then applies the same locale to the context's
		// resources.
		Locale.setDefault(newLocale);
		Configuration config = new Configuration();
		if (!newLocale.equals(config.locale)) {
			config.locale = newLocale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
		LocaleManager.setLocale(newLocale);
		LocaleManager.setLocale(newLocale);
		// The field is set last, after any LocaleManager listeners have run.
		this.locale = newLocale;
	}

	public Locale initLocale() {
		// With an empty AppInfo.locales the field keeps its value; otherwise the first entry
		// becomes the locale.
		if (AppInfo.locales.length > 0) {
			XGameApp.getInstance().locale = AppInfo.locales[0];
		}
		return null;
	}

	public List<String> getOrderList() {
		return orderList;
	}

	public void resetState() {
		sfxEnabled = true;
		vibrationEnabled = true;
		adsEnabled = false;
		gameConfig = null;

		rewardGranted = false;
		lastMessage = "";

		paused = false;
		lives = 0;
		retryCount = 0;
		pauseCount = 0;

		score = 0;
		level = 0;
		round = 0;
		stageIndex = 0;
		attempts = 0;
		hints = 0;

		noticeText = "";

		// Unlike its field initializer, music is switched on after a reset.
		musicEnabled = true;
		currentScreenName = "navi2";

		// Fresh lists are assigned here, so any references held elsewhere to the old lists keep
		// their contents.
		pendingNames = new ArrayList<String>();
		orderList = new ArrayList<String>();
	}

	public void installCrashHandler(final Activity activity) {
		// Replaces the process-wide handler that receives uncaught exceptions from any thread.
		Thread.setDefaultUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable e) {
						e.printStackTrace();
						// Outside the splash and login screens, restart from the splash screen with an error message
						if (!(activity instanceof SplashActivity) && !(activity instanceof LoginActivity)) {
							// Marks the app as not in the foreground and stores a logout flag as
							// the string "true" before restarting.
							foreground = false;
							PrefsHelper.setLogout(getApplicationContext(), Boolean.toString(true));
							Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
							// CLEAR_TASK combined with NEW_TASK starts SplashActivity in a fresh
							// task with the old activities removed.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							intent.putExtra("error",
									getString(R.string.android_unknown_exception_restart));
							startActivity(intent);
						} else {
							e.printStackTrace();
						}
						// In both branches the given activity is finished and the process is
						// killed, so the crashed thread never resumes.
						activity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
	}

	public int getVersion() {
		int version = 0;
		try {
			String buildNote = gameConfig.getNote();
			// Skips the first three characters and parses the rest as an int: the note "ver42"
			// gives "42", which gives 42. Any failure leaves 0, such as a null config, a note
			// shorter than three characters, or non-numeric text.
			String ver = buildNote.substring(3);
			version = Integer.valueOf(ver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return version;
	}

	synchronized public Tracker getTracker() {
		// The tracker is built on first use, and the synchronized method ensures only one is
		// created, with activity tracking and exception reporting turned on.
		if (analyticsTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analyticsTracker = analytics.newTracker("UA-00000000-0");
			analyticsTracker.enableAutoActivityTracking(true);
			analyticsTracker.enableExceptionReporting(true);
		}
		return analyticsTracker;
	}
}
