// Stands in for the obfuscated name of the Support Library's android.support.multidex.MultiDex (multidex 1.0.3).
package android.support.a;

import android.content.Context;
import android.support.multidex.MultiDex;

public final class a_2 {

    private a_2() {
    }

    /** install */
    public static void a(Context context) {
        MultiDex.install(context);
    }
}
