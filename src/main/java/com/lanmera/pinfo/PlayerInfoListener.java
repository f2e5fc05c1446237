/*
 * Callback that receives the "f" flag from a server "pinfo" reply.
 */
package com.lanmera.pinfo;

import com.lanmera.e.listeners.Listener;

public interface PlayerInfoListener extends Listener {
	public void onPinfoFlag(boolean flag);
}
