/*
 * Callback that LocaleManager invokes with the new locale whenever its current locale changes.
 */
package com.fentalix.xgame;

import java.util.Locale;

public interface LocaleListener {
	void onLocaleChanged(Locale newLocale);
}
