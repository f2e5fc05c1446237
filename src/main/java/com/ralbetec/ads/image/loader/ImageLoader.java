package com.ralbetec.ads.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The SDK's image loader: hands on to Universal Image Loader, configured here when the app has not
 * configured it yet.
 */
public class ImageLoader {

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public ImageLoader(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void displayImage(String url, ImageView view) {
        loader.displayImage(url, view);
    }
}
