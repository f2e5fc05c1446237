/*
 * Callbacks for decoded room lists, account settings, player data, removals and status updates. In
 * the handler, ghl replies feed onGoalsChanged and ggl replies feed onHistoryChanged. Every
 * listener is handed the same argument objects.
 */
package com.lanmera.user.events;

import com.lanmera.net.events.model.AccountSession;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.net.events.model.RoomInfo;
import com.lanmera.e.listeners.Listener;

import java.util.List;

public abstract interface GameListener
  extends Listener
{
  public abstract void onGoalsChanged(byte page, byte type, boolean isHistory, List<RoomInfo> lstRooms, List<Integer> lstUIds);
  
  public abstract void onHistoryChanged(byte type, List<RoomInfo> lstRooms);

  public abstract void onSettingsChanged(AccountSession settings);
  
  public abstract void onItemsChanged(PlayerInfo playerInfo);
  
  public abstract void onItemsRemoved(List<Integer> lstUIds);
  
  public abstract void onStatusChanged(boolean highlighted, int uId, boolean isOwner, byte status);
}
