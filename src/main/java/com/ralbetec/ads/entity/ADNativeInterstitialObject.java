/*
 * Gives a full-screen ad its display fields (title, description, image and icon URLs, action text)
 * on top of the id and session id kept by ADNativeObject.
 */
package com.ralbetec.ads.entity;

/** A full-screen ad. */
public class ADNativeInterstitialObject extends ADNativeObject {

    /**
     * These fields are package-private with no getters, so only this package reads them.
     */
    final String title;
    final String description;
    final String imageUrl;
    final String iconUrl;
    final String actionText;

    public ADNativeInterstitialObject(int id, String sessionId, String title, String description,
                                      String imageUrl, String iconUrl, String actionText) {
        super(id, sessionId);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.actionText = actionText;
    }
}
