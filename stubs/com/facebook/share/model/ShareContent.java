// Stand-in for the Facebook SDK 4's ShareContent (see com.facebook.FacebookSdk).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
