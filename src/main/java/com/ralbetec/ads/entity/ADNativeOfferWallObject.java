package com.ralbetec.ads.entity;

/**
 * An offer-wall ad. Its getters are named by their place in the constructor: b() the session id,
 * c() the title, d() the description, e() the image URL.
 */
public class ADNativeOfferWallObject extends ADNativeObject {

    final String title;
    final String description;
    final String imageUrl;
    final String iconUrl;
    final int rating;
    final String category;

    public ADNativeOfferWallObject(int id, String sessionId, String title, String description,
                                   String imageUrl, String iconUrl, int rating, String category) {
        super(id, sessionId);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.rating = rating;
        this.category = category;
    }

    public String b() {
        return sessionId;
    }

    public String c() {
        return title;
    }

    public String d() {
        return description;
    }

    public String e() {
        return imageUrl;
    }
}
