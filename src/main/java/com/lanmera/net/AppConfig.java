/*
 * Process-wide settings in public static fields: debug and verbose flags, a shared SessionData
 * list, and the locales, set to English only at class load.
 */
package com.lanmera.net;

import com.lanmera.net.friend.model.SessionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppConfig {
	public static boolean debugMode = false;
	public static boolean verbose = false;
	
    public static List<SessionData> listeners = new ArrayList<SessionData>();

	public static Locale[] locales;

    static {
        locales = new Locale[]{Locale.ENGLISH};
    }
}
