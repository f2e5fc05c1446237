package com.lanmera.game.table.core;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.actor.SlideActor;

public abstract class SeatView
  extends SlideActor
{
  public SeatView(GamePlayer paramPlayer)
  {
    super(paramPlayer);
  }
  
  @Override
  public void layoutSeat()
  {
    super.layoutSeat();
    // The flag is built only for the local seat, and only when the screen shows seats.
    if ((getSeatPlayer().isCurrentSeat()) && (getScreen().isGameEnabled())) {
      buildFlag();
    }
  }
}
