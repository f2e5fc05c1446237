/*
 * Sends the tracking requests to the ad server. It is a singleton that init fills with the app key
 * and base URL from AppConfig, so init must run before hello or track. Each of these posts an
 * app_key form to /track/hello or to /track/ plus the action, and track also sends the domain.
 * click is static and needs no setup.
 */
package com.ralbetec.ads.api;

import android.content.Context;

import com.ralbetec.ads.http.ErrorCallback;
import com.ralbetec.ads.http.JsonRequest;
import com.ralbetec.ads.http.SuccessCallback;
import com.ralbetec.ads.util.AppConfig;
import com.ralbetec.ads.util.Logger;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad server's tracking requests: hello, track (which returns the pirate id) and ad clicks.
 */
public class TrackerClient {

    private static TrackerClient instance;
    /**
     * Null until init runs; hello and track dereference it.
     */
    private AppConfig config;

    public static synchronized TrackerClient getInstance() {
        if (instance == null) {
            instance = new TrackerClient();
        }
        return instance;
    }

    /**
     * Returns this, so it can be chained after getInstance().
     */
    public TrackerClient init(Context context) {
        config = AppConfig.getInstance().init(context);
        return this;
    }

    public void hello(SuccessCallback<JSONObject> success, ErrorCallback error) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("app_key", config.getAppKey());
        JsonRequest.send(config.getBaseUrl() + "/track/hello", form, success, error);
    }

    /** domain is the tracking domain the hello reply named. */
    public void track(String action, String domain, SuccessCallback<JSONObject> success, ErrorCallback error) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("app_key", config.getAppKey());
        form.put("domain", domain);
        // With action "hello", this posts to the same path as hello but adds a domain field.
        JsonRequest.send(config.getBaseUrl() + "/track/" + action, form, success, error);
    }

    /** Reports a click by calling the ad's click URL. */
    public static void click(String clickUrl) {
        // No form and no success callback are given; only a failure is handled here, by logging
        // it.
        JsonRequest.send(clickUrl, null, null, new ErrorCallback() {
            @Override
            public void onError(com.ralbetec.ads.http.RequestException e) {
                Logger.log("click: " + e);
            }
        });
    }
}
