/*
 * Callbacks for the "nnc", "ec", "nac" and "nc" replies dispatched by SfsGeneralService.
 */
package com.lanmera.sfs;

import com.lanmera.e.listeners.Listener;

import java.util.List;

public interface ChannelListener extends Listener {	
	void onCount(int count);
	
	void onLimit(int count);
	
	void onLevel(short level);
	
	void onChannels(List<Short> channels);
}
