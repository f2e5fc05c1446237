/*
 * UI-thread step for a version result. It queues the forced update dialog only when an update is
 * available, then advances the queue either way.
 */
package com.lanmera.outgame.view.home;

import com.lanmera.e.version.model.VersionInfo;

class ShowPendingDialogTask implements Runnable {
	final HomeDialogManager manager;
	final VersionInfo version;
	
	ShowPendingDialogTask(HomeDialogManager manager, VersionInfo version) {
		this.manager = manager;
		this.version = version;
	}
	
	@Override
	public void run() {
		if (version.updateAvailable) {
			manager.showPendingDialog(version);
		}
		manager.runNext();
	}
	
}
