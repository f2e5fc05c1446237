/*
 * Runs a table seat's card play. The server's "pc" command goes through onGiveUp: the seat is
 * removed from the game, a sound plays and the turn passes on. Action codes 400 and 401 from the
 * action bar call playCards and sortCards. playCards sends the playable cards' codes as a "pc"
 * request and waits in state -1. onLose and toggleReadyState set the state and tell the game which
 * actions to offer.
 */
package com.lanmera.game.table.core;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.CardActor;
import com.lanmera.util2.SoundPlayer;

public abstract class TableSeat
  extends CardActor
{
  public TableSeat(BaseBoard paramGameModel)
  {
    super(paramGameModel);
  }
  
  public GameTable getGameTable()
  {
    return (GameTable)getGame();
  }
  
  @Override
  public void onUnknownCommand(String paramString, b paramb)
  {
    super.onUnknownCommand(paramString, paramb);
    if ("pc".equalsIgnoreCase(paramString)) {
      onGiveUp(paramb);
    }
  }
  
  public void onGiveUp(b paramb)
  {
    // Card codes are read from "c"; onCardsUpdated removes this seat via onRoomRemoved and plays
    // the give-up sound, then the turn moves on.
    onCardsUpdated(CardPile.fromCodes(paramb.l("c")));
    getGame().onTurnChanged(paramb);
  }
  
  public void onCardsUpdated(CardPile paramCardPile)
  {
    getGame().onRoomRemoved(this);
    SoundPlayer.play("sound/giveup.mp3");
  }
  
  @Override
  public void onTurn()
  {
    super.onTurn();
    getModel().getHandView().restoreFlags();
  }
  
  @Override
  public void onLose()
  {
    super.onLose();
    // The local seat goes back to state 0 only before the phase starts; a seat that is waiting is
    // removed from the game.
    if ((isCurrentSeat()) && (getGame().isPhaseNotStart())) {
      setState((byte)0);
    }
    if (isWaiting()) {
      getGame().removeCell(this);
    }
  }
  
  @Override
  public void handleAction(int paramInt)
  {
    super.handleAction(paramInt);
    switch (paramInt)
    {
    case 400: 
      playCards();
      break;
    case 401: 
      sortCards();
      break;
    default:
      break;
    }
  }
  
  public void playCards()
  {
    sendCards(getModel().filterPlayable());
  }
  
  protected void sendCards(CardPile paramCardPile)
  {
    // A null or empty pile sends nothing and leaves the state alone; otherwise each card's code
    // goes into the request, and state -1 waits for the reply.
    if ((paramCardPile != null) && (paramCardPile.size() > 0))
    {
      byte[] arrayOfByte = new byte[paramCardPile.size()];
      for (int i = 0; i < paramCardPile.size(); i++) {
        arrayOfByte[i] = paramCardPile.getCardAt(i).getCode();
      }
      f localf = new f();
      localf.a("c", arrayOfByte);
      sendRequest("pc", localf);
      setState((byte)-1);
    }
  }
  
  public void sortCards() {}

  /** Puts the hand in the table's card order. */
  public void refreshOnly()
  {
    getModel().sortByTrump(getGame().getPendingPhase());
  }
  
  @Override
  public void toggleReadyState()
  {
    super.toggleReadyState();
    // Only state 0 picks actions: no bets allowed means none, a non-empty hand gets 401 (sort),
    // and an empty hand gets none.
    if (getState() == 0) {
      if (!isBetAllowed()) {
        getGame().sendActions(new int[0]);
      } else if (!getModel().isEmpty()) {
        getGame().sendActions(new int[] { 401 });
      } else {
        getGame().sendActions(new int[0]);
      }
    }
  }
}
