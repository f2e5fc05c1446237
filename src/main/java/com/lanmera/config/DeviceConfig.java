package com.lanmera.config;

import android.provider.Settings;

import com.fentalix.xgame.XGameApp;

/**
 * The device's identity sent with the player's info.
 */
public class DeviceConfig {

    /** The Android id, "" when the system has none. */
    public static String deviceId = readDeviceId();

    private static String readDeviceId() {
        try {
            String id = Settings.Secure.getString(XGameApp.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }
}
