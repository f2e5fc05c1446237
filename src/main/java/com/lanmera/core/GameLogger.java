package com.lanmera.core;

import android.util.Log;

/**
 * Debug lines of the table code, to the device log.
 */
public class GameLogger {

    private static final String TAG = "Game";
    private static GameLogger instance;

    public static GameLogger getInstance() {
        if (instance == null) {
            instance = new GameLogger();
        }
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }
}
