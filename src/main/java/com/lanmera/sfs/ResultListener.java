/*
 * Receives the success flag and error code from a "urc" reply.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

public interface ResultListener extends Listener {
	void onResult(boolean isSuccess, byte errorCode);
}
