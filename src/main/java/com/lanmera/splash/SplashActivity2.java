/*
 * Abstract splash screen. onCreate inflates the layout, runs the subclass's setupViews and
 * setupData, starts the services, clears the network session, mutes the system stream and captures
 * request_ids from the launch URI. The screen moves on only when a subclass calls scheduleLaunch;
 * after the delay, launchTask loads config, resets app state and opens LoginActivity. initConfig
 * reads META-INF/config.properties into configValues, where indexes 0 to 2 hold partnerId, refId
 * and smsId. It then applies these values together with saved preferences; for the partner and ref
 * ids, the saved values win.
 */
package com.lanmera.splash;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.fentalix.xgame.XGameApp;
import com.lanmera.config.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.util.ImageCache;
import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.login.LoginActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.Properties;

public abstract class SplashActivity2 extends Activity {
    protected String[] configValues;
    protected String requestIds;
    /**
     * The Handler is bound to the thread that constructs the activity, so launchTask runs on that
     * thread.
     */
    protected Handler handler = new Handler();
    public int splashDelay = 500;

    /**
     * Order matters: initConfig fills configValues before the apply methods index it, and
     * openLogin, which finishes this activity, comes last.
     */
    Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            initConfig();
            XGameApp.getInstance().releaseResources();
            XGameApp.getInstance().resetSettings();
            openLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupViews();
        setupData();
        AnalyticsTracker.trackScreen(this);
        XGameApp.getInstance().currentActivity = this;
        XGameApp.getInstance().currentActivity = null;
        initSdk();
        // Runs after initSdk, which starts the network service.
        ServiceHub.getInstance().getNetwork().getSession().clear();
        setupAudio();
        readRequestIds();
    }

    /**
     * Removing first keeps at most one launch pending, so a repeated call restarts the delay
     * instead of opening login twice. For example, calls with 500 and then 1000 open login once,
     * 1000 ms after the second call.
     */
    public void scheduleLaunch(int splashDelay) {
        handler.removeCallbacks(launchTask);
        handler.postDelayed(launchTask, splashDelay);
    }

    /**
     * Replaces configValues on each call. If the properties resource is missing, every entry is
     * null, and the refId and smsId steps leave AppInfo unchanged.
     */
    protected void initConfig() {
        configValues = readConfigProperties();

        applyPartnerId();
        applyRefId();
        applySmsId();
        restoreCachedPasswords();

        // The locale is computed and stored on XGameApp, then applied to the base context.
        XGameApp.getInstance().locale = XGameApp.getInstance().initLocale();
        XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, getBaseContext());
    }

    /**
     * request_ids is forwarded only if the launch URI carried it; finish removes the splash from
     * the back stack.
     */
    protected void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (requestIds != null) {
            intent.putExtra("request_ids", requestIds);
        }
        startActivity(intent);
        finish();
    }

    public void initSdk() {
        ServiceHub.getInstance().startFriends();
        ServiceHub.getInstance().startNetwork(new ImageCache(this));
        ServiceHub.getInstance().startMap();
        ServiceHub.getInstance().startQuests();
        ServiceHub.getInstance().startChat();
        ServiceHub.getInstance().startPhysics();
        ServiceHub.getInstance().startAiController();
        ServiceHub.getInstance().startAudio();
        ServiceHub.getInstance().startRendering();
        ServiceHub.getInstance().startSocial();
        ServiceHub.getInstance().startUpdates();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending launchTask from starting LoginActivity after the splash
        // is gone.
        handler.removeCallbacks(launchTask);
        super.onDestroy();
    }

    private void setupAudio() {
        SoundManager.getInstance(this);
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the system stream volume to 0, with no UI flags, each time the splash is created.
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
    }

    private void applySmsId() {
        // A blank or missing value leaves AppInfo.channel unchanged. The value must fit a byte
        // (-128..127), so "200" throws, is logged and is ignored.
        String value = configValues[2];
        if (value == null || value.trim().length() <= 0)
            return;
        try {
            AppInfo.channel = Byte.parseByte(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved ref id takes priority over the config refId, and a blank saved value falls
     * through. Whitespace-only values are skipped, but other values are stored untrimmed.
     */
    private void applyRefId() {
        String value = PrefsHelper.getRid(this);
        if (value != null && value.trim().length() > 0) {
            try {
                AppInfo.refCode = value;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        value = PrefsHelper.getRid(this);
        if (value != null && value.trim().length() > 0) {
            try {
                AppInfo.refCode = value;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only when no usable saved value exists; the config value is printed to stdout
        // even when it is null.
        value = configValues[1];
        System.out.println("-------->refcode: " + value);
        if (value == null || value.trim().length() <= 0)
            return;
        try {
            AppInfo.refCode = value;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPartnerId() {
        // A saved value is parsed as a short, and a non-numeric one is logged and ignored. When
        // nothing is saved, "39" is stored for later runs, but AppInfo.partnerId is not set on this run.
        String value = PrefsHelper.getPid(this);
        if (value != null) {
            try {
                AppInfo.partnerId = Short.parseShort(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PrefsHelper.setPid(this, "39");
        }
    }

    /**
     * Loads the file from the class loader's classpath, not from app assets. On a missing resource
     * or a load error the array keeps null entries, and the stream is closed in finally either
     * way.
     */
    public static String[] readConfigProperties() {
        String[] configValues = new String[3];

        InputStream configStream = null;

        BufferedReader reader = null;
        try {
            configStream = SplashActivity2.class.getClassLoader().getResourceAsStream("META-INF/config.properties");
            if (configStream != null) {

                Properties properties = new Properties();
                properties.load(configStream);

                configValues[0] = properties.getProperty("partnerId");
                configValues[1] = properties.getProperty("refId");
                configValues[2] = properties.getProperty("smsId");

            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (configStream != null) {
                    configStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return configValues;

    }

    protected abstract void setupViews();

    protected abstract void setupData();

    /**
     * If the launch URI's query contains request_ids=12,34, this stores "12,34"; without URI data,
     * requestIds stays null.
     */
    private void readRequestIds() {
        Uri data = getIntent().getData();
        if (data != null) {
            requestIds = data.getQueryParameter("request_ids");
        }
    }

    /**
     * Each of the three stored strings overwrites its XGameApp field only when non-empty, so a
     * missing or empty preference keeps the current value.
     */
    private void restoreCachedPasswords() {
        String pwcm = PrefsHelper.getString4(this, "pwcm", null);
        String pwsc = PrefsHelper.getString4(this, "pwsc", null);
        String pwm = PrefsHelper.getString4(this, "pwm", null);

        if (pwcm != null && pwcm.length() != 0) {
            XGameApp.getInstance().versionName = pwcm;
        }
        if (pwsc != null && pwsc.length() != 0) {
            XGameApp.getInstance().channelId = pwsc;
        }
        if (pwm != null && pwm.length() != 0) {
            XGameApp.getInstance().referrer = pwm;
        }
    }

}
