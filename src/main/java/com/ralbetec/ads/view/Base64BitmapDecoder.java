package com.ralbetec.ads.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes the screen's built-in images, which are Base64 PNG data.
 */
class Base64BitmapDecoder {

    static Bitmap decodeBase64Bitmap(String data) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
