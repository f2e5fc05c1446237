/*
 * Receives each AchievementData that AchievementHandler parses from an "achd" response.
 */
package com.lanmera.e.achievement;

import com.lanmera.e.achievement.model.AchievementData;
import com.lanmera.e.listeners.Listener;

public interface AchievementListener extends Listener {

	void onAchievement(AchievementData data);
	
}
