// Stands in for the obfuscated name of Universal Image Loader's DisplayImageOptions.Builder (1.9.5).
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 extends DisplayImageOptions.Builder {

    /** cacheInMemory */
    public e_2 a(boolean cacheInMemory) {
        cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk */
    public e_2 b(boolean cacheOnDisk) {
        cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** showImageOnLoading */
    public e_2 a(int imageRes) {
        showImageOnLoading(imageRes);
        return this;
    }

    /** showImageForEmptyUri */
    public e_2 b(int imageRes) {
        showImageForEmptyUri(imageRes);
        return this;
    }

    /** build */
    public d_2 a() {
        return new d_2(build());
    }
}
