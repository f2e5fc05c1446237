/*
 * Runs the MauBinh table screen: three CardArranger rows of 3, 5 and 5 cards above the local seat,
 * three centred result images and a full-screen dimmer in the overlay layer. Row events either
 * move the local player's selected cards into a row through fillChi or go to the player's
 * presenter. After each fill, updateChiIcons re-evaluates the rows and marks a row whose lower
 * neighbour outranks it. During a deal, addTableLayer hides the hands, optionally plays extras on
 * the local seat, and then calls showPlayerCards and finishArrange to reveal the rows. The result
 * images are shown in sequence by onChiSlot and showTongKet.
 */
package com.lanmera.cards.arrange;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.ShadowActor;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.core.ui.widget.card.Card;
import com.lanmera.ui.table.hud.PlayerSeat;

import java.util.ArrayList;

public class MauBinhBoard extends ShadowActor {
    private CardArranger chiHead;
    private CardArranger chiMiddle;
    private CardArranger chiTail;
    private Image saphamImage;
    private Image caachImage;
    private Image tongKetImage;
    private Image dimmerImage;

    @Override
    public void initScreen() {
        // Runs first, because the overlayLayer and loader used below come from the base screen.
        super.initScreen();
        saphamImage = Game.getInstance().getAssets().createImage("maubinh_sapham");
        caachImage = Game.getInstance().getAssets().createImage("maubinh_caach");
        tongKetImage = Game.getInstance().getAssets().createImage("maubinh_tongket");
        dimmerImage = Game.getInstance().getAssets().createImage("opacity_45_black_bkg", 0,
                ScreenScale.screenWidth, ScreenScale.screenHeight);
        overlayLayer.addActor(dimmerImage);
        saphamImage.setVisible(false);
        caachImage.setVisible(false);
        tongKetImage.setVisible(false);
        dimmerImage.setVisible(false);
        addActor(saphamImage);
        addActor(caachImage);
        addActor(tongKetImage);

        EventHandler chiEventHandler = new EventHandler() {

            @Override
            public void handle(SimpleEvent arg0) {
            }

            @Override
            public void handle(MappedEvent evt) {
                // Only event id 1005 carries a target row under the "object" key; other mapped
                // events are ignored here.
                if (evt.getId() == 1005) {
                    CardArranger chi = (CardArranger) evt.getValue("object");
                    fillChi(chi);
                }
            }
        };
        EventHandler chiEventHandle = new EventHandler() {

            @Override
            public void handle(SimpleEvent arg0) {
            }

            @Override
            public void handle(MappedEvent evt) {
                // Every mapped event goes to the local player's presenter, and nothing happens
                // while there is no current player.
                if (getTable().getCurrentPlayer() != null){
                    HandArrangePlayer player = (HandArrangePlayer)getTable().getCurrentPlayer();
                    player.getPresenter().buildLevel().handle(evt);
                }
            }
        };
        chiHead = new CardArranger(3, chiEventHandler, chiEventHandle);
        chiHead.setVisible(false);
        chiMiddle = new CardArranger(5, chiEventHandler, chiEventHandle);
        chiMiddle.setVisible(false);
        chiTail = new CardArranger(5, chiEventHandler, chiEventHandle);
        chiTail.setVisible(false);
        // Rows start one card height plus the card offset above the local seat. With a row height
        // of 50 and a chiY of 300, the tail is centred at 325, the middle at 375 plus 2 scaled
        // units and the head at 425 plus 4, so each row sits one row height above the last, with a
        // small gap.
        float chiY = getLoader().getOwnSeatPosition().y + ScreenScale.cardHeight + Card.offset;
        chiTail.placeAt(ScreenScale.centerX, chiY + chiTail.getBoardHeight() / 2);
        chiMiddle.placeAt(ScreenScale.centerX, chiY + chiTail.getBoardHeight() * 3 / 2 + 2 * ScreenScale.scaleY);
        chiHead.placeAt(ScreenScale.centerX, chiY + chiMiddle.getBoardHeight() * 5 / 2 + 4 * ScreenScale.scaleY);
        addActor(chiHead);
        addActor(chiMiddle);
        addActor(chiTail);
        // Has an effect only when the current player is ready; the rows are already hidden by the
        // calls above.
        setChiRowsVisible(false);
    }


    public void raiseChiRows() {
        chiHead.setZIndex(10);
        chiMiddle.setZIndex(10);
        chiTail.setZIndex(10);
    }

    public void setDimmerVisible(boolean visible) {
        dimmerImage.setVisible(visible);
    }

    public void showDimmer() {
        // The dimmer appears only for a ready local player.
        if (getTable().getCurrentPlayer() != null && getTable().getCurrentPlayer().isReadyToPlay()) {
            setDimmerVisible(true);
            // the own seat, added before the overlay layer on the first build, is lifted above the dimmer
            getTable().getCurrentPlayer().getView().setZIndex(100);
        }
    }

    public void hideDimmer() {
        setDimmerVisible(false);
    }

    public void dismissDimmer() {
        setDimmerVisible(false);
    }

    @Override
    public void addSeat(PlayerSeat seat) {
        // The local player's seat is placed and added by this screen
        if (seat.getPlayer().isCurrentSeat()) {
            seat.alignTo(getLoader().getSeatPosition(seat.getPlayer().getSeatIndex()));
            seat.buildLayout();
            addActor(seat);
        } else {
            super.addSeat(seat);
        }
    }

    /**
     * Each row is evaluated even when it is incomplete, but only a full row shows its rank code;
     * otherwise it gets -1. After that, if a full upper row outranks the full row below it, so
     * that compareRows is positive, the lower row is overridden with code 0. Head is checked
     * against middle and middle against tail.
     */
    public void updateChiIcons() {
        byte[] head = HandArranger.evaluateHand(chiHead.getCards());
        byte[] middle = HandArranger.evaluateHand(chiMiddle.getCards());
        byte[] tail = HandArranger.evaluateHand(chiTail.getCards());
        chiHead.showIcon(chiHead.isFull() ? head[0] : -1);
        chiMiddle.showIcon(chiMiddle.isFull() ? middle[0] : -1);
        chiTail.showIcon(chiTail.isFull() ? tail[0] : -1);
        if (chiHead.isFull() && chiMiddle.isFull()
                && HandArranger.compareRows(head, middle) > 0) {
            chiMiddle.showIcon(0);
        }
        if (chiMiddle.isFull() && chiTail.isFull()
                && HandArranger.compareRows(middle, tail) > 0) {
            chiTail.showIcon(0);
        }
    }

    /**
     * If the whole hand fits in the row's remaining slots, all of it is taken; otherwise only
     * filterPlayable's cards are taken. Extra cards are then dropped from the front until the
     * count fits the capacity, so 5 picked cards for a 3-card head lose the first 2, which are
     * also deselected. Moved cards leave the hand, the pile that addCards returns goes to
     * onChatMessage, and the icons are refreshed even when nothing moved.
     */
    public void fillChi(CardArranger chi) {
        if (chi != null && getTable().canActOnTarget()) {
            HandArrangePlayer player = (HandArrangePlayer) getTable().getCurrentPlayer();
            CardPile played = new CardPile();
            CardPile chiHand = player.getHand().size() <= chi.getRemaining() ? player
                    .getHand() : player.getHand().filterPlayable();
            played.addAll(chiHand);
            while (played.size() > chi.getCapacity()) {
                played.getCardAt(0).getActor().setSelected(false);
                played.remove(0);
            }
            if (played.size() > 0) {
                // Finishes running hand animations before cards are removed from it.
                player.getHand().getView().finishAnimation();
                player.getHand().removeMatching(played);
                CardPile stage = chi.addCards(played);
                player.onChatMessage(stage);
            }
            updateChiIcons();
        }

    }

    private void fadeInActor(final Actor actor) {
        // All three result images are centred using saphamImage's size.
        final int centerX = (int) (ScreenScale.screenWidth / 2.0f - saphamImage
                .getWidth() / 2);
        final int centerY = (int) (ScreenScale.screenHeight / 2.0f - saphamImage
                .getHeight() / 2);
        // The actor becomes visible 100 pixels left of centre, then fades in while sliding to the
        // centre over half a second.
        actor.addAction(ActionFactory.sequence(
                ActionFactory.run(new Runnable() {
                    @Override
                    public void run() {
                        actor.setVisible(true);
                        actor.setPosition(centerX - 100, centerY);
                    }
                }), ActionFactory.parallel(
                        ActionFactory.fadeIn(0.5f),
                        ActionFactory.moveTo(
                                centerX,
                                centerY, 0.5f))));
    }

    private void slideOutActor(final Actor actor) {
        // Slides 100 pixels right of centre in 0.2 seconds, and hides the actor only after the
        // move ends.
        actor.addAction(ActionFactory.sequence(
                ActionFactory
                        .moveTo((int) (ScreenScale.screenWidth / 2.0f - saphamImage
                                        .getWidth() / 2) + 100, (int) (ScreenScale.screenHeight / 2.0f - saphamImage
                                        .getHeight() / 2),
                                0.2f), ActionFactory.run(new Runnable() {
                    @Override
                    public void run() {
                        actor.setVisible(false);
                    }
                })));
    }

    public void showSapHam() {
        fadeInActor(saphamImage);
    }

    public void showCaAch() {
        // Each step hides the previous image, so the sequence sapham, caach, tongket shows one at
        // a time.
        saphamImage.setVisible(false);
        fadeInActor(caachImage);
    }

    public void showTongKet() {
        caachImage.setVisible(false);
        fadeInActor(tongKetImage);
    }

    public void slideTongKet() {
        slideOutActor(tongKetImage);
    }

    @Override
    public void resetScreen() {
        super.resetScreen();
        // This call again has an effect only for a ready current player, while the result images
        // and row cards are reset unconditionally.
        setChiRowsVisible(false);
        setResultImagesVisible(false);
        resetChiRows();
    }

    public void setResultImagesVisible(boolean visible) {
        tongKetImage.setVisible(visible);
        caachImage.setVisible(visible);
        saphamImage.setVisible(visible);
    }

    public void setChiRowsVisible(boolean visible) {
        if (getTable().getCurrentPlayer() != null && getTable().getCurrentPlayer().isReadyToPlay()) {
            chiHead.setVisible(visible);
            chiMiddle.setVisible(visible);
            chiTail.setVisible(visible);
        }
    }

    public void resetChiRows() {
        chiHead.clearCards();
        chiMiddle.clearCards();
        chiTail.clearCards();
    }

    @Override
    public BaseBoard createController() {
        return new MauBinhTable();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        // Adds three action buttons, with ids 3, 4 and 5 and codes 531, 532 and 533.
        actionBar.addTextButton("X\u1ebfp b\u00e0i", 3, 531);
        actionBar.addTextButton("Binh xong", 4, 532);
        actionBar.addTextButton("T\u1ef1 \u0111\u1ed9ng binh", 5, 533);
    }

    @Override
    protected void addTableLayer(CardPile cards) {
        // Disables the buttons and finishes the hand animation before any dealt cards are applied.
        beforeDeal();
        if (getTable().canActOnTarget()) {
            ((HandArrangePlayer) getTable().getCurrentPlayer()).applyChipsMessage(cards);
        }
        ((MauBinhTable) getTable()).loadRoomCells();
        // Every hand is hidden until showPlayerCards reveals them.
        for (GamePlayer player : getTable().getSeats()) {
            ((HandArrangePlayer) player).getHand().getView().setVisible(false);
        }
        if (getTable().canActOnTarget()) {
            // For the local player, the optional extras run first and the cards are revealed only
            // when they end; the inline action returns true, so it completes in one step. Without
            // a local actor, the cards are revealed at once.
            SequenceAction action = new SequenceAction();
            if (isGameEnabled()){
                action.addAction(((ArrangeScreen)getTable().getCurrentPlayer().getView()).buildExtras());
            }
            action.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    showPlayerCards();
                    return true;
                }
            });
            getTable().getCurrentPlayer().getView().addAction(action);
        } else {
            showPlayerCards();
        }
    }

    /**
     * Reveals every hand, enables the buttons when it reaches the local seat, and ends with
     * finishArrange.
     */
    public void showPlayerCards() {
        ArrayList<GamePlayer> players = getTable().getSeats();
        for (int i = 0, l = players.size(); i < l; i++) {
            HandArrangePlayer player = (HandArrangePlayer) players.get(i);
            player.getHand().getView().setVisible(true);
            showButtonsFor(player);
        }
        finishArrange();
    }

    protected void showButtonsFor(HandArrangePlayer player) {
        if (player.isCurrentSeat()) {
            actionBar.enableButtons();
        }
    }

    protected void beforeDeal() {
        if (getTable().canActOnTarget()) {
            actionBar.disableButtons();
            ((ArrangeScreen)getTable().getCurrentPlayer().getView()).getHand().finishAnimation();
        }
    }

    public void finishArrange() {
        // Row setup happens only before the table has started. The rows are shown and the local
        // hand is opened and refreshed, and the dimmer covers the table while the player has not
        // confirmed.
        if (!getTable().isStarted()) {
            HandArrangePlayer player = (HandArrangePlayer) getTable().getCurrentPlayer();
            setChiRowsVisible(true);
            player.getPresenter().getHand().openAll();
            player.getPresenter().getHand().refresh(true);
            if (!player.isConfirmed()) {
                showDimmer();
            }
        }
    }


    /**
     * Slots 3 and 4 start the first two result images; other slots do nothing.
     */
    public void onChiSlot(int slot) {
        if (slot == 3) {
            showSapHam();
        } else if (slot == 4) {
            showCaAch();
        }
    }

    public void setChiCards(CardPile cards) {
        // Only a 13-card pile is split, at index pairs 0–2, 3–7 and 8–12 for the head, middle and
        // tail rows; any other size leaves the rows unchanged.
        if (cards.size() == 13) {
            CardPile head = cards.subPile(0, 2);
            CardPile middle = cards.subPile(3, 7);
            CardPile tail = cards.subPile(8, 12);
            chiHead.setCards(head);
            chiMiddle.setCards(middle);
            chiTail.setCards(tail);
        }
    }

    public CardArranger getChiHead() {
        return chiHead;
    }

    public CardArranger getChiMiddle() {
        return chiMiddle;
    }

    public CardArranger getChiTail() {
        return chiTail;
    }
}
