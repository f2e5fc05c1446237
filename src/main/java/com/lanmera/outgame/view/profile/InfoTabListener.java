/*
 * Callback a host implements to switch to the info tab.
 */
package com.lanmera.outgame.view.profile;

public interface InfoTabListener {
	public void showInfo();
}
