package com.lanmera.net.achievement;

/**
 * The achievement page listener (achd) under the profile dialog's name.
 */
public interface AchievementListener extends com.lanmera.e.achievement.AchievementListener {
}
