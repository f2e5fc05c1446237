package com.ralbetec.ads.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads reply fields without throwing: a missing or mistyped field gives the fallback.
 */
public class JsonUtils {

    public static String getString(JSONObject object, String name, String fallback) {
        return object.optString(name, fallback);
    }

    public static boolean getBoolean(JSONObject object, String name) {
        return object.optBoolean(name, false);
    }

    public static int getInt(JSONObject object, String name) {
        return object.optInt(name, 0);
    }

    /** An empty array when the field is missing. */
    public static JSONArray getArray(JSONObject object, String name) {
        JSONArray array = object.optJSONArray(name);
        return array != null ? array : new JSONArray();
    }

    public static JSONObject getObject(JSONArray array, int index) {
        JSONObject object = array.optJSONObject(index);
        return object != null ? object : new JSONObject();
    }
}
