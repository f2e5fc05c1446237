/*
 * Callback that AchievementFragment calls on its activity to open the assets tab.
 */
package com.lanmera.outgame.view.profile;

public interface AssetsTabListener {
	public void showAssets();
}
