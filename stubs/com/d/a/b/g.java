// Stands in for the obfuscated name of Universal Image Loader's ImageLoaderConfiguration (1.9.5): holds the real one.
package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g {

    final ImageLoaderConfiguration configuration;

    g(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
