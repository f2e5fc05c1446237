// Plain stand-in for the Pushwoosh SDK's PushManager (its old API is not on Maven Central): there is no push service
// on this host, so registration answers at once, as the SDK does once registered, with the broadcast
// <package>.com.pushwoosh.REGISTER_BROAD_CAST_ACTION carrying REGISTER_EVENT = this device's id; no push follows.
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {

    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void onStartup(Context context) throws Exception {
    }

    public void registerForPushNotifications() {
        Intent registered = new Intent(context.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
        registered.putExtra("REGISTER_EVENT", String.valueOf(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        context.sendBroadcast(registered);
    }
}
