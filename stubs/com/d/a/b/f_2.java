// Stands in for the obfuscated name of Universal Image Loader's ImageLoader (universal-image-loader 1.9.5):
// the obfuscated method names hand on to the real loader.
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.d.a.b.a.b;
import com.d.a.b.a.e;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class f_2 extends ImageLoader {

    private static volatile f_2 instance;

    protected f_2() {
    }

    /** getInstance */
    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    /** init */
    public void a(g config) {
        init(config.configuration);
    }

    /** displayImage */
    public void a(String uri, ImageView view) {
        displayImage(uri, view);
    }

    /** displayImage with options */
    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options.options);
    }

    /** displayImage with a listener */
    public void a(String uri, ImageView view, final e listener) {
        displayImage(uri, view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.a(imageUri, v);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.a(imageUri, v, new b(failReason.getType(), failReason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                listener.a(imageUri, v, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                listener.b(imageUri, v);
            }
        });
    }

    /** getMemoryCache */
    public MemoryCache b() {
        return getMemoryCache();
    }

    /** clearMemoryCache */
    public void c() {
        clearMemoryCache();
    }

    /** getDiskCache */
    public Disk d() {
        return new Disk(getDiskCache());
    }

    /** clearDiskCache */
    public void e() {
        clearDiskCache();
    }

    /** The disk cache under its obfuscated method name. */
    public static final class Disk {
        private final DiskCache cache;

        Disk(DiskCache cache) {
            this.cache = cache;
        }

        /** get: the cached file of an image URI */
        public File a(String imageUri) {
            return cache.get(imageUri);
        }
    }
}
