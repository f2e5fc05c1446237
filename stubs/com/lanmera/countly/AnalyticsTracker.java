// Plain stand-in for the Countly analytics client the screens call (an SDK this build does not have): sessions and
// events are counted and logged, nothing is sent.
package com.lanmera.countly;

import android.util.Log;

import java.util.Map;

public class AnalyticsTracker {

    private static final String TAG = "Countly";
    private static AnalyticsTracker instance;

    private int activeScreens;
    private int queuedEvents;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** A screen came to the front; the first one opens a session. */
    public void onStart() {
        if (activeScreens++ == 0) {
            Log.d(TAG, "session started");
        }
    }

    /** A screen left the front; the last one closes the session and sends its events. */
    public void onStop() {
        if (activeScreens > 0 && --activeScreens == 0) {
            flush();
            Log.d(TAG, "session ended");
        }
    }

    public void start() {
        onStart();
    }

    public void stop() {
        onStop();
    }

    public void startSession() {
        onStart();
    }

    public void stopSession() {
        onStop();
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        queuedEvents++;
        Log.d(TAG, "event " + key + " x" + count + " " + segmentation);
    }

    public void trackEvent(String key, Map<String, String> segmentation, int count) {
        recordEvent(key, segmentation, count);
    }

    /** Sends the queued events: here they are only counted off. */
    public void flush() {
        Log.d(TAG, queuedEvents + " events sent");
        queuedEvents = 0;
    }
}
