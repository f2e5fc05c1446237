/*
 * Drives one interstitial ad from load to close under Robolectric. setUp starts a local side
 * channel, from a script file, on the port the SDK is configured to call. The test loads ads
 * through NativeAds with a listener that collects them, then opens AdActivity on
 * NativeAds.loadedAds and clicks through it. Robolectric runs main-looper work only when idled, so
 * the waits pair idle calls with real sleeps. The side channel's request log is the state checked
 * for click reports, and tearDown must stop it so the next test can bind the same port.
 */
package com.ralbetec.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.ads.entity.ADNativeInterstitialObject;
import com.ralbetec.ads.entity.ADNativeObject;
import com.ralbetec.ads.view.AdActivity;

import stubs.server.SideChannel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Open an ad and close it: the SDK loads full-screen ads from the side channel, AdActivity shows one, its close button ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTest {

    private SideChannel side;

    @Before
    public void setUp() throws Exception {
        // The path is resolved against the working directory, so the test has to run from the
        // project root.
        try (InputStream in = new FileInputStream("stubs/stubs/server/side.txt")) {
            side = new SideChannel(in);
        }
        // The SDK finds the side channel at the configured base URL; another build may hold that port for a moment.
        for (int i = 0; ; i++) {
            try {
                side.start(SideChannel.configuredPort());
                break;
            } catch (java.net.BindException e) {
                // Gives up on the 61st failed bind, after 60 sleeps of 500 ms, which is about 30
                // seconds of waiting.
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        // Frees the port that the next test's setUp binds.
        side.stop();
    }

    @Test
    public void openAdAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RalbetecAds.init(app);
        NativeAds.loadedAds.clear(); // ads of an earlier test's load in this JVM
        final List<ADNativeObject> loaded = new ArrayList<ADNativeObject>();
        AdRequest request = new AdRequest();
        request.adType = AdType.ADTypeInterstitial;
        request.setListener(new NativeAdCallback() {
            @Override
            public void onAdsLoaded(ArrayList<ADNativeObject> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onAdFailed(String error) {
                throw new AssertionError(error);
            }
        });
        NativeAds.loadAd(request);
        // Waits at most 300 rounds, about 30 seconds. Each round runs the tasks posted to the main
        // looper, where the load result can arrive, and then sleeps so the server's reply has time
        // to come in.
        for (int i = 0; i < 300 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Two ads are expected, and the first must be the interstitial subclass that AdActivity
        // shows.
        assertEquals(2, loaded.size());
        assertTrue(loaded.get(0) instanceof ADNativeInterstitialObject);

        Intent intent = new Intent(app, AdActivity.class);
        intent.putParcelableArrayListExtra("ARRAY_ADS", NativeAds.loadedAds);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lookups below.
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        // The test depends on the child positions inside this host: index 1 is install, index 2 is
        // the title and the last child is close. Reordering AdActivity's views breaks these
        // lookups.
        ViewGroup host = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Solitaire Classic", ((TextView) host.getChildAt(2)).getText().toString());

        // The install button of an official ad reports the click and opens its store page.
        host.getChildAt(1).performClick();
        // Advances the paused main-looper clock by one second and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("market://details?id=com.example.solitaire", store.getDataString());
        // The click report reaches the server off the main looper, so the log is polled for up to
        // 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && side.log.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("/track/click?id=1", side.log.get(0));

        // five seconds on, the second ad shows; install acts on it: not official, its click link opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Chess Online", ((TextView) host.getChildAt(2)).getText().toString());
        host.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity removes each intent it returns, so this is the launch after the
        // store page already taken at 104. Only the path suffix is checked, which keeps the check
        // independent of the server's host and port.
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().endsWith("/track/click?id=2"));

        View close = host.getChildAt(host.getChildCount() - 1);
        close.performClick();
        // isFinishing is true once finish() has been called. The controller is not driven to
        // destroy here.
        assertTrue(controller.get().isFinishing());
    }
}
