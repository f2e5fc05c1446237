/*
 * Keeps one process-wide current locale and a keyed set of listeners, and calls every listener
 * when setLocale receives a different non-null locale. The string lookups read resources through
 * the XGameApp instance.
 */
package com.fentalix.xgame;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {
	private static final Map<String, LocaleListener> listeners = new HashMap<String, LocaleListener>();
	private static Locale currentLocale;

	public static void addListener(String key, LocaleListener listener) {
		synchronized (listeners) {
			// Registering under a key that is already present replaces the earlier listener.
			listeners.put(key, listener);
		}
	}

	public static synchronized void setLocale(Locale newLocale) {
		// A null locale, or one equal to the current locale, changes nothing and notifies nobody.
		if (newLocale != null && !newLocale.equals(currentLocale)) {
			currentLocale = newLocale;
			notifyListeners(newLocale);
		}
	}

	private static void notifyListeners(Locale locale) {
		synchronized (listeners) {
			// Listeners run while the map lock is held, so another thread adding a listener waits
			// until every callback has finished.
			for (LocaleListener listener : listeners.values()) {
				listener.onLocaleChanged(locale);
			}
		}
	}

	public static String getString3(int id) {
		return XGameApp.getInstance().getString(id);
	}

	public static String getString(int id, Object... args) {
		return XGameApp.getInstance().getString(id, args);
	}

	public static String getString(int id) {
		return getString3(id);
	}
}
