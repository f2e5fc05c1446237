/*
 * Receives "gfi" identity replies and "ufi" success and error results.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

public interface StatusListener extends Listener {
	
	void isShowingFor(String identity);
	
	void onStatus(boolean isSuccess, byte errorCode);
}
