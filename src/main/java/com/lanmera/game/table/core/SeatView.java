package com.lanmera.game.table.core;

import com.lanmera.game.model.Player;
import com.lanmera.game.play.table.PlayerView;

public abstract class SeatView
  extends PlayerView
{
  public SeatView(Player paramPlayer)
  {
    super(paramPlayer);
  }
  
  @Override
  public void layoutSeat()
  {
    super.layoutSeat();
    // The flag is built only for the local seat, and only when the screen shows seats.
    if ((getSeatPlayer().isCurrentSeat()) && (getScreen().isSeatVisible())) {
      buildFlag();
    }
  }
}
