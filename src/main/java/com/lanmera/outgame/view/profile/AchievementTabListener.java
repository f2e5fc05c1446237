/*
 * Callback a host implements to switch to the achievement tab.
 */
package com.lanmera.outgame.view.profile;

public interface AchievementTabListener {
	public void showAchievement();
}
