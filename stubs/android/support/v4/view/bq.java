// Stands in for the obfuscated name of the Support Library's ViewCompat (support-compat 28.0.0).
package android.support.v4.view;

import android.view.View;

public final class bq {

    private bq() {
    }

    /** setAlpha */
    public static void c(View view, float alpha) {
        ViewCompat.setAlpha(view, alpha);
    }
}
