// Plain stand-in for the Facebook SDK 4 (an AAR not on the class path): no network; sign-in answers as the account
// named in settings (AccessToken, LoginManager), share reports success (ShareDialog).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** Nothing to set up: the stand-in reaches no server. */
    public static void sdkInitialize(Context context) {
    }
}
