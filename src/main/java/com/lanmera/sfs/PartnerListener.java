/*
 * Receives the success flag and partner name from an "upn" reply.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

public interface PartnerListener extends Listener {
	void onPartner(boolean isSuccess, String partner);
}
