/*
 * Draws the base seat view, which adds a flag only for the local seat and only when the layout has
 * the game enabled.
 */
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
  protected void buildOverlay()
  {
    super.buildOverlay();
    if ((getPlayer().isCurrentSeat()) && (getLayout().isGameEnabled())) {
      buildFlag();
    }
  }
}
