// Stands in for the obfuscated name of Universal Image Loader's ImageLoadingListener (1.9.5); f_2 adapts it to the
// real listener.
package com.d.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {

    /** onLoadingStarted */
    void a(String imageUri, View view);

    /** onLoadingFailed */
    void a(String imageUri, View view, b failReason);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingCancelled */
    void b(String imageUri, View view);
}
