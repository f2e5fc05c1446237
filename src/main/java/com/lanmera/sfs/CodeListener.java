/*
 * Receives the success flag and code from an "sfi" reply.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

public interface CodeListener extends Listener {
	void onCode(boolean isSuccess, byte code);
}
