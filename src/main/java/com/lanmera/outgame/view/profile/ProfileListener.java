/*
 * Lets a host activity receive the profile screen's rank and reward actions as URIs.
 */
package com.lanmera.outgame.view.profile;

import android.net.Uri;

public interface ProfileListener {
	void onProfileAction(Uri uri);
}
