/*
 * Keeps SDK settings in one process-wide instance. init must run before getAppKey, which reads the
 * stored key through the saved context. The pirate id lives only in memory, and the base URL is
 * loaded from the classpath on first use and then cached.
 */
package com.ralbetec.ads.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings: the app key (stored by StorageUtils.saveKey), the pirate id the tracker
 * returns, and the ad server's base URL (baseUrl in META-INF/config.properties).
 */
public class AppConfig {

    private static AppConfig instance;
    private Context context;
    private String pirateId;
    private String baseUrl;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public AppConfig init(Context context) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by the singleton.
        this.context = context.getApplicationContext();
        return this;
    }

    public String getAppKey() {
        return StorageUtils.getKey(context);
    }

    public String getPirateId() {
        return pirateId;
    }

    public void setPirateId(String pirateId) {
        this.pirateId = pirateId;
    }

    public String getBaseUrl() {
        if (baseUrl == null) {
            Properties properties = new Properties();
            try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
                // A missing resource makes load fail, which is logged here. The base URL then
                // becomes "" and stays cached, so the file is not looked up again.
                properties.load(in);
            } catch (Exception e) {
                Logger.log("settings: " + e);
            }
            baseUrl = properties.getProperty("baseUrl", "");
        }
        return baseUrl;
    }
}
