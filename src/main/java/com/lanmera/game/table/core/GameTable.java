package com.lanmera.game.table.core;

import com.e.b.a.a.b;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.TableScene;

public abstract class GameTable
  extends TableScene
{
  @Override
  protected void handlePhase(byte paramByte, b paramb)
  {
    // When paramb.b("sc") holds, the deal starts the game, and the score and the cards under "sc"
    // are applied before the superclass handles the phase.
    if (paramb.b("sc"))
    {
      onGameStarted(paramb);
      applyUserInfo(paramb);
      applyGiftFlag(paramb);
    }
    super.handlePhase(paramByte, paramb);
    // The target for phase 4 is read only after the superclass has processed the message.
    if (paramByte == 4) {
      applyTargetFromMessage(paramb);
    }
  }
  
  public void applyTargetFromMessage(b paramb)
  {
    if (paramb.b("tp"))
    {
      setPhase((byte)4);
      if (canActOnTarget()) {
        getCurrentPlayer().setState((byte)0);
      }
    }
  }
  
  public void applyGiftFlag(b paramb)
  {
    // This deals the cards coded under "sc"; the board view must be a SortableTable or the cast
    // throws.
    byte[] arrayOfByte = paramb.l("sc");
    ((SortableTable)getBoardView()).addTableLayer(CardPile.fromCodes(arrayOfByte));
  }
  
  // Called once every seat has finished its deal animation
  public void reloadBoard()
  {
  }
}
