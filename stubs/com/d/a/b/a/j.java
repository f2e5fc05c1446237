// Stands in for the obfuscated name of Universal Image Loader's MemoryCacheUtils (1.9.5).
package com.d.a.b.a;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public final class j {

    private j() {
    }

    /** removeFromCache */
    public static void a(String imageUri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(imageUri, memoryCache);
    }
}
