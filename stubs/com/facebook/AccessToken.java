// Stand-in for the Facebook SDK 4's AccessToken (see FacebookSdk). Sign-in gives the account named in settings
// (META-INF/config.properties: facebookUserId, facebookToken).
package com.facebook;

import java.io.InputStream;
import java.util.Properties;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /** The account named in settings, or null when the settings name none. */
    public static AccessToken fromSettings() {
        Properties properties = new Properties();
        try (InputStream in = AccessToken.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userId = properties.getProperty("facebookUserId");
        String token = properties.getProperty("facebookToken");
        return userId == null || token == null ? null : new AccessToken(token, userId);
    }
}
