package com.lanmera.config;

import com.fentalix.xgame.XGameApp;

import java.util.Locale;

/**
 * The build's settings: partner and referral codes and the card channel (SplashActivity2 reads them
 * from the saved preferences and META-INF/config.properties), the payment mode, the languages, and
 * the application's version.
 */
public class AppInfo {

    public static short partnerId;
    public static String refCode;
    public static byte channel;
    /** 1 sends an SMS top-up through ConfirmDepositDialog. */
    public static int mode;
    /** The first one is the application's language. */
    public static Locale[] locales = {new Locale("vi", "VN")};

    /** The names of the home menu's entries, as the server's menu list ("hv") gives them. */
    protected static final String[] MENU_NAMES = {"store", "social", "guide", "setting", "bank"};

    /**
     * The installed version name, "" when the package has none.
     */
    public static String getVersion() {
        try {
            XGameApp app = XGameApp.getInstance();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersion();
    }

    /**
     * True for a home menu entry this client has.
     */
    public static boolean isValid(String menuName) {
        for (String name : MENU_NAMES) {
            if (name.equals(menuName)) {
                return true;
            }
        }
        return false;
    }
}
