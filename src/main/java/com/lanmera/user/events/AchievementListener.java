/*
 * Receives decoded achievement entries, with a flag telling which of two entry layouts was filled.
 */
package com.lanmera.user.events;

import com.lanmera.net.events.model.ResourceEntry;
import com.lanmera.e.listeners.Listener;

import java.util.List;

public abstract interface AchievementListener
  extends Listener
{
  public abstract void onAchievementsChanged(List<ResourceEntry> entries, boolean isUser);
}
