/*
 * Stores login details, ids, contact, logout and daily-task flags in the private "xgame_prefs"
 * preferences. Every value is written as a string through putString and read through getString4,
 * with booleans stored as "true" or "false". A setter given null removes its key instead. Writes
 * use commit, which returns only once the change is written.
 */
package com.lanmera.outgame.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static final String KEY_DAILY_TASK = "p_daily_task";
    private static final String KEY_NAME = "p_name";
    private static final String KEY_PASS = "p_pass";
    private static final String KEY_PID = "p_pid";
    private static final String KEY_RID = "p_rid";
    private static final String PREF_NAME = "xgame_prefs";

    /**
     * commit blocks until the write finishes, and its result is not checked.
     */
    public static void putString(Context context, String key, String data) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, data);
        editor.commit();
    }

    public static String getString4(Context context, String key, String defaultValue) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return sp.getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean data) {

        if (key != null) {

            putString(context, key, Boolean.toString(data));
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so an absent key, read
     * as "", gives false.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {

        String value = getString4(context, key, "");
        boolean result = defaultValue;

        try {
            result = Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stored under "p_daily_task" plus the key, with the key repeated before "&". For example, key
     * "login" with false gives "login&false" under "p_daily_tasklogin". A null key writes nothing.
     */
    public static void putDailyTask(Context context, String key, boolean value) {

        if (key != null)
            putString(context, KEY_DAILY_TASK + key, key + "&" + value);
    }

    /**
     * An absent entry, or one with no second part, counts as true. Otherwise the second part of
     * the split on "&" is parsed, so "login&false" gives false.
     */
    public static boolean getDailyTask(Context context, String key) {

        boolean result = true;
        String value = getString4(context, KEY_DAILY_TASK + key, "");

        if (value != null && value.length() > 0) {
            String[] parts = value.split("&");

            try {
                if (parts.length > 1) {
                    result = Boolean.parseBoolean(parts[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void setName(Context context, String name) {

        if (name != null) {

            putString(context, KEY_NAME, name);
        } else clearName(context);
    }

    /**
     * Returns null when no name is stored.
     */
    public static String getName(Context context) {

        return getString4(context, KEY_NAME, null);
    }

    public static void clearName(Context context) {

        remove(context, KEY_NAME);
    }

    public static void setPassword(Context context, String password) {

        if (password != null) {

            putString(context, KEY_PASS, password);

        } else clearPassword(context);
    }

    public static String getPassword(Context context) {

        return getString4(context, KEY_PASS, null);
    }

    public static void clearPassword(Context context) {

        remove(context, KEY_PASS);
    }

    public static void setPid(Context context, String pid) {

        if (pid != null) {
            putString(context, KEY_PID, pid);

        } else clearPid(context);
    }

    public static void setRid(Context context, String rid) {

        if (rid != null) {
            putString(context, KEY_RID, rid);

        } else clearRid(context);
    }

    /**
     * Returns null when no pid is stored; getRid below behaves the same way.
     */
    public static String getPid(Context context) {

        return getString4(context, KEY_PID, null);
    }

    public static String getRid(Context context) {

        return getString4(context, KEY_RID, null);
    }

    public static void clearPid(Context context) {

        remove(context, KEY_PID);
    }

    public static void clearRid(Context context) {

        remove(context, KEY_RID);
    }

    public static void setContact(Context context, String contact) {

        if (contact != null) {

            putString(context, "p_contact", contact);
        } else {

            clearContact(context);
        }
    }

    public static void setLogout(Context context, String logout) {

        if (logout != null) {

            putString(context, "p_logout", logout);
        } else {

            remove(context, "p_logout");
        }
    }

    /**
     * Returns defaultValue when no contact is stored.
     */
    public static String getContact(Context context, String defaultValue) {

        return getString4(context, "p_contact", defaultValue);
    }

    /**
     * An absent entry reads as "" and returns false; only a stored "true" gives true.
     */
    public static boolean getLogout(Context context) {

        boolean result = true;
        String logout = getString4(context, "p_logout", "");

        try {
            result = Boolean.parseBoolean(logout);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static void clearContact(Context context) {

        remove(context, "p_contact");
    }
}
