package com.ralbetec.ads.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class Logger {

    private static final String TAG = "RalbetecAds";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
