package com.lanmera.net.user;

/**
 * The achievement list listener (ach) under the profile screens' name.
 */
public interface AchievementListener extends com.lanmera.user.events.AchievementListener {
}
