package com.ralbetec.ads.entity;

/**
 * A loaded ad as handed to the app: its id and the session id that openAd matches.
 */
public class ADNativeObject {

    final int id;
    final String sessionId;

    ADNativeObject(int id, String sessionId) {
        this.id = id;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
