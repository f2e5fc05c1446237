package com.ralbetec.ads.image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * An image view that shows an ad image from its URL.
 */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public void loadImage(String url, ImageLoader loader) {
        if (!TextUtils.isEmpty(url)) {
            loader.displayImage(url, this);
        }
    }
}
