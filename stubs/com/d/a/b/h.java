// Stands in for the obfuscated name of Universal Image Loader's ImageLoaderConfiguration.Builder (1.9.5).
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h extends ImageLoaderConfiguration.Builder {

    public h(Context context) {
        super(context);
    }

    /** defaultDisplayImageOptions */
    public h a(d_2 options) {
        defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public g a() {
        return new g(build());
    }
}
