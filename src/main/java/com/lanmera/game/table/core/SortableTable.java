/*
 * Deals cards on screen. addTableLayer is called with the "sc" cards when the game starts. It
 * disables the action bar, gives the cards to the local seat, reloads the room cells and hides
 * every hand. It then runs initAssets, after the local seat's extras animation when the game is
 * enabled. initAssets puts every seat's cards at the deal origin and animates each hand, starting
 * each seat 0.05 s after the one before. When each card lands, onCardDealt runs; when each seat
 * finishes, onSeatSettled runs. After the last-listed seat, addBottomBar calls
 * GameTable.reloadBoard.
 */
package com.lanmera.game.table.core;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.action.Interpolator2;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.actor.ShadowActor;
import com.lanmera.game.actor.TableScene;
import com.lanmera.core.ui.widget.card.Card;
import com.lanmera.table.card.ArrangeGroup;
import com.lanmera.util2.SoundPlayer;
import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public abstract class SortableTable
  extends ShadowActor
{
  /** The deal origin; the screen centre when unset. */
  protected ArrangeGroup shadowImage;
  /**
   * Static, so all tables share one default.
   */
  public static float defaultRotation;
  /** Rotation and scale the dealt cards start with; 0 takes the defaults. */
  protected float dealRotation;
  protected float dealScale;
  
  @Override
  protected void addSeatPanel()
  {
    super.addSeatPanel();
    // Action codes 401 and 400 are the ones TableSeat.handleAction maps to sortCards and
    // playCards.
    actionBar.setMode(1);
    actionBar.addTextButton(LocaleManager.getString(R.string.sap_xep), 4, 401);
    actionBar.addTextButton(LocaleManager.getString(R.string.danh), 5, 400);
  }
  
  @Override
  protected void addTableLayer(CardPile paramCardPile)
  {
    hideActionBar();
    if (getTable().canActOnTarget())
    {
      CardActor localCardActor = (CardActor)getTable().getCurrentPlayer();
      ((CardActor)getTable().getCurrentPlayer()).applyChipsMessage(paramCardPile);
      localCardActor.getModel().getHandView().deselectAll();
    }
    ((TableScene)getTable()).loadRoomCells();
    // Every hand stays hidden until initAssets has moved its cards to the deal origin and shows it
    // again.
    for (GamePlayer localPlayer : getTable().getSeats()) {
      ((CardActor)localPlayer).getModel().getHandView().setVisible(false);
    }
    if (getTable().canActOnTarget())
    {
      SequenceAction localSequenceAction = new SequenceAction();
      // initAssets is the last action in the sequence, so dealing waits for the extras animation;
      // its act returns true, so it finishes in one frame.
      if (isGameEnabled()) {
        localSequenceAction.addAction(((SeatView)getTable().getCurrentPlayer().getView()).buildExtras());
      }
      localSequenceAction.addAction(new Action()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          initAssets();
          return true;
        }
      });
      getTable().getCurrentPlayer().getView().addAction(localSequenceAction);
    }
    else
    {
      initAssets();
    }
  }
  
  // Animates the deal for every seat, staggered by seat index
  public void initAssets()
  {
    final ArrayList seats = getTable().getSeats();
    final int size = seats.size();
    for (int itemIndex = 0; itemIndex < size; itemIndex++)
    {
      final CardActor seat = (CardActor)seats.get(itemIndex);
      if (!seat.isCurrentSeat()) {
        seat.getDisplay().prepareForDeal();
      }
      ArrangeGroup localHandView = seat.getModel().getHandView();
      localHandView.setVisible(true);
      // Takes half a card off the origin so each card's centre lands on it; for example, centerX
      // 640 and cardWidth 80 give 600.
      float f1 = (shadowImage == null ? ScreenScale.centerX : shadowImage.getDealX()) - ScreenScale.cardWidth / 2.0F;
      float f2 = (shadowImage == null ? ScreenScale.centerY : shadowImage.getDealY()) - ScreenScale.cardHeight / 2.0F;
      // Zero means unset: the default is copied in once and then kept for later deals.
      if (dealRotation == 0.0F) {
        dealRotation = defaultRotation;
      }
      if (dealScale == 0.0F) {
        dealScale = defaultScale;
      }
      for (int rpos = 0; rpos < seat.getModel().size(); rpos++)
      {
        Card cardView = seat.getModel().getCardAt(rpos).getActor();
        cardView.setPosition(f1, f2);
        cardView.setRotation(dealRotation);
        cardView.setScale(dealScale);
      }
      // Seat i starts after i*0.05 s; with 4 seats, seat 2 starts at 0.1 s, and the next argument
      // is 0.2. The first callback plays a click, and the second calls onCardDealt when its actor
      // is set.
      localHandView.animateWithCallbacks(true, itemIndex * 0.05F, getTable().getSeats().size() * 0.05F, new Interpolator2()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          SoundPlayer.play("sound/audio_btn_click.mp3");
          return true;
        }
      }, new Interpolator2()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          if (actor != null) {
            onCardDealt(seat, (Card)actor);
          }
          return true;
        }
      }, new Runnable()
      {
        @Override
        public void run()
        {
          onSeatSettled(seat);
          // Only the seat at the last index calls addBottomBar, so reloadBoard runs once per deal.
          if (seats.indexOf(seat) == size - 1) {
            addBottomBar();
          }
        }
      });
    }
  }
  
  protected void onCardDealt(CardActor paramCardActor, Card paramCard)
  {
    // Turns only the local seat's cards face up, over 0.2 s.
    if (paramCardActor.isCurrentSeat()) {
      paramCard.flip(true, 0.2F);
    }
  }
  
  protected void onSeatSettled(CardActor paramCardActor)
  {
    if (paramCardActor.isCurrentSeat()) {
      actionBar.enableButtons();
    }
  }
  
  protected void hideActionBar()
  {
    // The buttons are turned off only when the local seat can act; onSeatSettled turns them back
    // on when that seat's deal finishes.
    if (getTable().canActOnTarget()) {
      actionBar.disableButtons();
    }
  }
  
  protected void addBottomBar()
  {
    ((GameTable)getTable()).reloadBoard();
  }
}
