package com.ralbetec.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import java.io.File;

/**
 * The SDK's files (keys) in the app's private storage, its stored key in preferences, and the
 * package check.
 */
public class StorageUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ralbetec_ads", Context.MODE_PRIVATE);
    }

    public static File getStorageDir(Context context) {
        File dir = new File(context.getFilesDir(), "ralbetec");
        dir.mkdirs();
        return dir;
    }

    public static void initStorage(Context context) {
        getStorageDir(context);
    }

    public static boolean fileExists(Context context, String name) {
        File file = new File(getStorageDir(context), name);
        return file.exists() && file.length() > 0;
    }

    public static boolean isKeyStored(Context context) {
        return prefs(context).contains("key");
    }

    public static void saveKey(Context context, String key) {
        prefs(context).edit().putString("key", key).apply();
    }

    static String getKey(Context context) {
        return prefs(context).getString("key", "");
    }

    /** The device the storage belongs to. */
    public static String getStorageInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Gives a view built in code an id of its own, so layout rules can name it. */
    public static void register(View view) {
        view.setId(View.generateViewId());
    }
}
