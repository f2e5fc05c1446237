/*
 * Sends the ad server's form requests and holds the SDK's shared image loader. A single instance,
 * built from the first Context it is given, reads the app key and base URL from AppConfig. Each
 * request method builds an ordered form, and post adds the app key and hands the form to
 * JsonRequest with the caller's callbacks. getImageLoader returns null until initialize has run.
 */
package com.ralbetec.ads.api;

import android.content.Context;

import com.ralbetec.ads.http.ErrorCallback;
import com.ralbetec.ads.http.JsonRequest;
import com.ralbetec.ads.http.SuccessCallback;
import com.ralbetec.ads.image.loader.ImageLoader;
import com.ralbetec.ads.util.AppConfig;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad server's requests (key exchange, check-in, ad list, installed-app feedback), at the base
 * URL of AppConfig, and the SDK's image loader.
 */
public class AdsApi {

    /**
     * Built once by getInstance; Contexts passed on later calls are ignored.
     */
    private static AdsApi instance;
    /**
     * Set only by initialize and null until then.
     */
    private static ImageLoader imageLoader;
    private final AppConfig config;

    private AdsApi(Context context) {
        config = AppConfig.getInstance().init(context);
    }

    /**
     * Synchronized, so two threads calling it first at the same time still get one instance.
     */
    public static synchronized AdsApi getInstance(Context context) {
        if (instance == null) {
            instance = new AdsApi(context);
        }
        return instance;
    }

    public static synchronized void initialize(Context context) {
        getInstance(context);
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The caller's form is changed in place: app_key is added after the caller's own fields, and
     * the LinkedHashMap keeps that order in the request.
     */
    private void post(String path, Map<String, String> form, SuccessCallback<JSONObject> success, ErrorCallback error) {
        form.put("app_key", config.getAppKey());
        JsonRequest.send(config.getBaseUrl() + path, form, success, error);
    }

    public void sendPublicKey(String publicKey, SuccessCallback<JSONObject> success, ErrorCallback error) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("public_key", publicKey);
        post("/ads/key", form, success, error);
    }

    /**
     * count is the last parameter but is sent with the other fields; sourceId and count go as
     * decimal strings, so 7 becomes "7".
     */
    public void checkin(String adType, int sourceId, String environment, String startTag, String targetTag,
                        SuccessCallback<JSONObject> success, ErrorCallback error, int count) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("ads_type", adType);
        form.put("source_id", String.valueOf(sourceId));
        form.put("environment", environment);
        form.put("start_tag", startTag);
        form.put("target_tag", targetTag);
        form.put("count", String.valueOf(count));
        post("/ads/checkin", form, success, error);
    }

    public void getAds(String sessionId, SuccessCallback<JSONObject> success, ErrorCallback error) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("session_id", sessionId);
        post("/ads/list", form, success, error);
    }

    /** Asks again for the list of the session, after the feedback. */
    public void requestAds(String sessionId, SuccessCallback<JSONObject> success, ErrorCallback error) {
        getAds(sessionId, success, error);
    }

    /**
     * allInstalled is sent as its decimal string; installed is sent as given.
     */
    public void sendFeedback(String sessionId, int allInstalled, String installed,
                             SuccessCallback<JSONObject> success, ErrorCallback error) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("session_id", sessionId);
        form.put("all_installed", String.valueOf(allInstalled));
        form.put("installed", installed);
        post("/ads/feedback", form, success, error);
    }
}
