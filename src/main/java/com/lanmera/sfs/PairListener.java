/*
 * Receives the invite code and reference code from a "gii" reply.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

public interface PairListener extends Listener {
	void onPair(String invite, String response);
}
