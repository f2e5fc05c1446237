// Stand-in for the Facebook SDK 4's ShareLinkContent (see com.facebook.FacebookSdk).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private final String contentTitle;

    private ShareLinkContent(Builder builder) {
        super(builder.contentUrl);
        contentTitle = builder.contentTitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Only URL and title are kept; the SDK 4 builder also sets a description and an image URL.
     */
    public static final class Builder {
        private Uri contentUrl;
        private String contentTitle;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
