/*
 * Adds a banner's image URL and action text to ADNativeObject's id and session id.
 */
package com.ralbetec.ads.entity;

/** A banner ad. */
public class ADNativeViewObject extends ADNativeObject {

    final String imageUrl;
    final String actionText;

    public ADNativeViewObject(int id, String sessionId, String imageUrl, String actionText) {
        super(id, sessionId);
        this.imageUrl = imageUrl;
        this.actionText = actionText;
    }
}
