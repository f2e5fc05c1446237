// Plain stand-in for the Pushwoosh SDK's PushManager (its old API is not on Maven Central): there is no push service
// on this host, so nothing is registered and no registration broadcast follows.
package com.pushwoosh;

import android.content.Context;

public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void onStartup(Context context) throws Exception {
    }

    public void registerForPushNotifications() {
    }
}
