// Stand-in for the Facebook Messenger SDK's MessengerUtils (an AAR not on the class path).
package com.facebook.messenger;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MessengerUtils {

    private static final String PACKAGE_NAME = "com.facebook.orca";

    private MessengerUtils() {
    }

    public static boolean hasMessengerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
