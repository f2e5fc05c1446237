/*
 * Converts dp values to pixels using the context's display metrics; for example, 16 dp at density
 * 2.0 gives 32.0.
 */
package com.ralbetec.ads.util;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
