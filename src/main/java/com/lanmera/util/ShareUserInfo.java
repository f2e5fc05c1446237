/*
 * Static shortcuts to ServiceHub's bus: the share name from h().b(), and the login flag from o().
 */
package com.lanmera.util;

import com.lanmera.net.ServiceHub;

public class ShareUserInfo {
    public static String getShareName() {
        return ServiceHub.getInstance().getBus().h().b();
    }

    public static boolean isLoggedIn() {
        return ServiceHub.getInstance().getBus().o();
    }
}
