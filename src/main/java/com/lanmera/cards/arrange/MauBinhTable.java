/*
 * Runs a table where each seat arranges a hand into rows and the result is then shown in timed
 * steps. In handlePhase, command 3 hands the local seat its cards and may start arranging. Command
 * 2 stops arranging, then either starts a timer that posts phaseTask to the render thread every 3
 * seconds or, when autoArranged is set, calls each seat's presenter at once. applyResult and
 * applyChips read parallel arrays in which per-player counts say how far to advance through shared
 * flat lists. Level updates, and seats that join while getPhase2() is 2, are queued and released
 * only by clearBoard.
 */
package com.lanmera.cards.arrange;

import com.badlogic.gdx.Gdx;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.actor.TableScene;
import com.lanmera.ui.GameStage;
import com.lanmera.model.info.AccountInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class MauBinhTable extends TableScene {

    /**
     * Step counter advanced by phaseTask and reset to 0 by clearBoard.
     */
    int phase2;
    /**
     * Set by an mt byte in applyTargetFromMessage or a non-empty pml in applyResult, and cleared
     * by clearBoard. It makes applyGiftFlag choose openEvent over the timer and makes
     * refreshActions offer a single action.
     */
    private boolean autoArranged;
    /**
     * showReward drains pendingActions while holding this lock.
     */
    private final Object queueLock = new Object();
    /**
     * Each entry is {reward, target, data} in notifyLevelUpdate's argument order, replayed by
     * showReward.
     */
    private Queue<Object[]> pendingActions = new ArrayDeque<Object[]>();

    public MauBinhTable() {
        super();
        this.autoPlay = false;
    }

    @Override
    public GamePlayer createCell() {
        // Every seat is a HandArrangePlayer, which the casts throughout this class rely on.
        return new HandArrangePlayer(this);
    }

    /** The hand was a special one (mau thau): it is sent whole, with no rows. */
    public boolean reloadBoard() {
        // Returns autoArranged, which stays true from an mt or pml message until clearBoard.
        return autoArranged;
    }

    public MauBinhBoard redrawBoard() {
        return (MauBinhBoard) super.getBoardView();
    }

    public void getDiscardPile() {
        redrawBoard().resetChiRows();
    }

    @Override
    public void attachBoardView(GameStage stage) {
        // When getPhase2() is 3, it reloads the seats, shows the hands of other seats that are
        // ready to play, and lets the board finish its arrange step.
        super.attachBoardView(stage);
        if (getPhase2() == 3) {
            loadRoomCells();
            for (GamePlayer p : getSeats()) {
                CardActor player = (CardActor) p;
                if (!player.isCurrentSeat() && player.isReadyToPlay()) {
                    player.getDisplay().getHand().setVisible(true);
                }
            }
            redrawBoard().finishArrange();
        }
    }

    @Override
    public void clearBoard() {
        // Removing a seat shifts the later ones down, so i-- checks the same index again. With
        // seats [A waiting, B], B moves to 0 and is checked next.
        for (int i = 0; i < getSeats().size(); i++) {
            HandArrangePlayer player = (HandArrangePlayer) getSeats().get(i);
            if (player.isWaiting()) {
                removeCell(player);
                i--;
            }
        }
        // After the base reset, the phase and flag are cleared, the rows reset and the timer
        // stopped. Only then are queued level updates and queued joins released.
        super.clearBoard();
        phase2 = 0;
        autoArranged = false;
        getDiscardPile();
        openRanking();
        showReward();
        flushChatQueue();
    }

    @Override
    public void clearAllState() {
        super.clearAllState();
        openRanking();
    }
    private Timer phaseTimer;

    /**
     * Cancels any earlier timer first, so only one runs. The first tick comes at once (delay 0).
     * run posts phaseTask through Gdx.app.postRunnable so it runs on the render thread, not the
     * Timer thread.
     */
    void openWebsite() {
        openRanking();
        phaseTimer = new Timer();
        phaseTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Gdx.app.postRunnable(phaseTask);
            }
        }, 0, 3000);
    }

    /**
     * Stops and drops the timer; with no timer it does nothing.
     */
    void openRanking() {
        if (phaseTimer != null) {
            phaseTimer.cancel();
            phaseTimer = null;
        }
    }
    /**
     * Each tick shows the current phase2 to the board and every seat, then increments it. At 3, if
     * no seat isSpecialReady, 3 is skipped. Starting from 0, the ticks show 0, 1, 2, 4, 5, 6, 7.
     * After the tick that shows 7, phase2 is 8 and the timer is cancelled.
     */
    Runnable phaseTask = new Runnable() {
        @Override
        public void run() {
            if (phase2 == 3) {
                if (!refreshPanel()) { //Skip this phase
                    phase2++;
                }
            }
            redrawBoard().onChiSlot(phase2);
            List<GamePlayer> g = getSeats();
            for (int i = 0; i < g.size(); i++) {
                HandArrangePlayer p = (HandArrangePlayer) g.get(i);
                p.showPhase(phase2);
            }
            phase2++;
            if (phase2 > 7) {
                openRanking();
            }
        }
    };

    final boolean refreshPanel() {
        // True as soon as any non-null seat isSpecialReady; false with no seats.
        boolean result = false;
        List<GamePlayer> g = getSeats();
        for (int i = 0; i < g.size(); i++) {
            HandArrangePlayer p = (HandArrangePlayer) g.get(i);
            if (p != null && p.isSpecialReady()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void handlePhase(byte cmd, com.e.b.a.a.b e) {
        super.handlePhase(cmd, e);
        if (cmd == 3) {
            applyTargetFromMessage(e);
        } else if (cmd == 2) {
            applyGiftFlag(e);
        }
    }
    
    public void applyTargetFromMessage(com.e.b.a.a.b e) {
        // When e.b("sc") holds, the sc codes become one CardPile that goes to both the local seat
        // and the board. A non-null mt byte sets autoArranged and goes to setStage. The phase is
        // set to 3 before refreshActions runs. The local seat then starts arranging if it can, and
        // its view is raised to z-index 100.
        HandArrangePlayer player = (HandArrangePlayer) getCurrentPlayer();
        if (e.b("sc")) {
            applyUserInfo(e);
            CardPile cards = CardPile.fromCodes(e.l("sc"));
            if (player != null) {
                Byte mauThau = e.e("mt");
                if (mauThau != null) {
                    autoArranged = true;
                    player.setStage(mauThau);
                }
                player.applyChipsMessage(cards);
            }
            redrawBoard().addTableLayer(cards);
        }
        setPhase((byte) 3);
        refreshActions();
        if (player != null) {
            if (player.canArrange()) {
                player.startArrange();
            }
            player.getModel().getView().setZIndex(100);
        }
    }

    public void applyGiftFlag(com.e.b.a.a.b e) {
        // Stops arranging on every seat, resets and hides the rows, then starts the timed steps or
        // openEvent. The dimmer is dismissed last.
        for (int i = 0; i < getSeats().size(); i++) {
            HandArrangePlayer p = (HandArrangePlayer) getSeats().get(i);
            if (p != null) {
                p.stopArranging();
            }
        }
        getDiscardPile();
        redrawBoard().setChiRowsVisible(false);
        if (!autoArranged) {
            openWebsite();
        } else {
            openEvent();
        }
        redrawBoard().dismissDimmer();
    }

    public void openEvent() {
        // Goes straight to each seat's createRankOne, without the timed steps.
        ArrayList<GamePlayer> g = getSeats();
        for (int i = 0; i < g.size(); i++) {
            ((HandArrangePlayer) g.get(i)).getPresenter().createRankOne();
        }
    }

    @Override
    public void refreshActions() {
        super.refreshActions();
        // Only when not started and getPhase2() is 3: autoArranged offers action 532 alone,
        // otherwise 531, 532 and 533.
        if (!isStarted() && getPhase2() == 3) {
            if (autoArranged) {
                sendActions(new int[]{532});
            } else {
                sendActions(531, 532, 533);
            }
        }
    }

    @Override
    public void onPlayersChanged(byte[] ids, com.e.b.a.a.b e) {
        super.onPlayersChanged(ids, e);
        applyFinishedFlags(ids, e);
    }

    public void applyFinishedFlags(byte[] ids, com.e.b.a.a.b e) {
        // Entry i of d belongs to ids[i]. Seats not found are skipped, and only true entries call
        // findNextPlayer.
        List<Boolean> cards = (List<Boolean>) e.k("d");
        if (cards != null) {
            for (int i = 0; i < ids.length; i++) {
                HandArrangePlayer p = (HandArrangePlayer) findCellById(ids[i]);
                if (p == null) {
                    continue;
                }
                boolean flag = cards.get(i).booleanValue();
                if (!flag) {
                } else {
                    p.findNextPlayer(flag);
                }
            }
        }
    }

    @Override
    public void applyResult(com.e.b.a.a.b e) {
        super.applyResult(e);
        byte[] pl = e.l("pl");
        byte[] mtl = e.l("mtl");
        byte[] pml = e.l("pml");
        // pl lists player ids. When pml and mtl are both present and pml is non-empty,
        // autoArranged is set and mtl[i] goes to seat pl[i].
        if (pml != null && mtl != null) {
            if (pml.length > 0) {
                autoArranged = true;
                for (int i = 0; i < pml.length; i++) {
                    HandArrangePlayer p = (HandArrangePlayer) findCellById(pl[i]);
                    if (p != null) {
                        p.setStage(mtl[i]);
                    }
                }
            }
        }

        // three values per player, read from a shared array
        byte[] nct = e.l("nct");
        byte[] ct = e.l("ct");
        // nct[i] counts the ct entries of player pl[i]; a player with nct at or below 0 is skipped
        // and posi does not move. nct = {3, 0, 3} gives player 0 ct[0..2] and player 2 ct[3..5].
        int posi = 0;
        for (int i = 0; i < pl.length; i++) {
            if (nct[i] <= 0) {
                continue;
            }
            HandArrangePlayer p = (HandArrangePlayer) findCellById(pl[i]);
            if (p != null) {
                p.rewardValues[0] = ct[posi];
                p.rewardValues[1] = ct[posi + 1];
                p.rewardValues[2] = ct[posi + 2];
            }
            posi += nct[i];
        }

        List<Short> wc = (List<Short>) e.m("wc");
        byte[] nwcl = e.l("nwcl");
        List<Short> wcl = (List<Short>) e.m("wcl");
        // wc holds one score per pl entry. wcl is flat, with nwcl[i] entries for player i starting
        // at posi. nwcl = {2, 0, 1} gives player 0 wcl[0..1] and player 2 wcl[2]. posi still
        // advances for seats that are not found, so later slices stay aligned.
        posi = 0;
        for (int i = 0; i < pl.length; i++) {
            HandArrangePlayer p = (HandArrangePlayer) findCellById(pl[i]);
            if (p != null) {
                p.findNextPlayer(true);
                p.score = wc.get(i);
                if (nwcl[i] > 0) {
                    short[] something = new short[nwcl[i]];
                    for (int ii = 0; ii < nwcl[i]; ii++) {
                        something[ii] = wcl.get(ii + posi);
                    }
                    p.specialValues = something;
                }
            }
            if (nwcl[i] > 0) {
                posi += nwcl[i];
            }
        }

        // values listed for the local player's seat
        if (isStarted()) {
            return;
        }
        byte[] on = e.l("on");
        byte[] opl = e.l("opl");
        byte[] onc = e.l("onc");
        List<Short> owc = (List<Short>) e.m("owc");
        // on[i] counts the opl/onc entries of player pl[i], and onc[j] counts the owc values of
        // entry j. The loop skips the groups before the local seat and adds up their value counts.
        // With pl={4,7}, local 7, on={2,1} and onc={1,2,3}, idStart ends at 2 and valueStart at 3,
        // so opl[2] gets owc[3..5].
        if (on != null) {
            int myID = getCurrentPlayer().getSeatIndex();
            int receiveCount = 0;
            int idStart = 0;
            int valueStart = 0;
            for (int i = 0; i < pl.length; i++) {
                if (pl[i] == myID) {
                    receiveCount = on[i];
                    break;
                } else {
                    int total = on[i];
                    for (int ii = idStart; ii < (idStart + total) && ii < onc.length; ii++) {
                        valueStart += onc[ii];
                    }
                    idStart += total;
                }
            }
            if (receiveCount > 0) {
                int end = idStart + receiveCount;
                for (int i = idStart; i < opl.length && i < end; i++) {
                    HandArrangePlayer p = (HandArrangePlayer) findCellById(opl[i]);
                    // A missing seat still moves valueStart past its values, keeping the next
                    // entry's slice aligned.
                    if (p == null) {
                        valueStart += onc[i];
                        continue;
                    }
                    int length = onc[i];
                    if (length > 0) {
                        short[] something = new short[length];
                        for (int ii = 0; ii < length; ii++) {
                            int at = ii + valueStart;
                            something[ii] = owc.get(at);
                        }
                        p.normalValues = something;
                    }
                    valueStart += length;
                }
            }
        }
    }

    @Override
    public void applyChips(byte[] ids, com.e.b.a.a.b e) {
        if (e.l("c") == null || e.l("nc") == null) {
            return;
        }
        // c holds every seat's cards in order, and nc[i] gives seat ids[i]'s count; nc={13,13}
        // gives seat 0 c[0..12] and seat 1 c[13..25]. index advances before the null check, so a
        // missing seat's slice is still skipped.
        byte[] nc = e.l("nc"); //each cell card
        byte[] c = e.l("c"); //all cell cards
        int index = 0;
        for (int i = 0; i < ids.length; i++) {
            HandArrangePlayer p = (HandArrangePlayer) findCellById(ids[i]);
            byte[] cards = new byte[nc[i]];
            System.arraycopy(c, index, cards, 0, nc[i]);
            index += cards.length;
            if (p == null) {
                continue;
            }
            CardPile cp = CardPile.fromCodes(cards);
            // Other seats with cards are shown faded to 0.4 alpha and opened. The local seat, or
            // any seat with no cards, gets its rows cleared and its cards split by
            // HandArranger.splitAndEvaluate.
            if (!p.isCurrentSeat() && nc[i] > 0) {
                p.applyChipsMessage(cp);
                p.getDisplay().getHand().refresh(false);
                p.getDisplay().getHand().setCardAlpha(0.4f);
                p.getModel().getView().openAll();
            } else {
                p.getPresenter().clearRows();
                p.onPlayerMessage(cp);
                p.setRowCodes(HandArranger.splitAndEvaluate(cp));
            }
        }
    }

    @Override
    protected boolean canPlayerAct(GamePlayer player) {
        // Only while getPhase2() is 2 and the seat is ready to play.
        return getPhase2() == 2 && player.isReadyToPlay();
    }
    /**
     * Joins that arrive while getPhase2() is 2 wait here until clearBoard drains them through
     * flushChatQueue.
     */
    private final Queue<a.a.d.f> pendingFinishes = new ArrayDeque<a.a.d.f>();

    @Override
    public void onRoomJoin(a.a.d.f bd, a.a.d.b_2 master) {
        // When the guards on bd pass, a seat found by bd.c() whose room info matches bd.a() just
        // stops waiting. Otherwise a new seat is queued during phase 2 or added at once.
        if (bd != null && bd.f().b().b() != null && bd.d()) {
            GamePlayer p = findCellById(bd.c());
            if (p != null && bd.a() == p.getRoomInfo().a()) {
                p.setWaiting(false);
            } else {
                if (getPhase2() == 2) {
                    pendingFinishes.add(bd);
                } else {
                    finishPlayer(bd);
                }
            }
        }
    }

    private void finishPlayer(final a.a.d.f bd) {
        // Adds the view and updates the kick panel only when addCell returned a seat.
        GamePlayer player = addCell(bd);
        if (player != null) {
            getBoardView().addSeat(player.getView());
            updateKickPanel();
        }
    }


    @Override
    public void onCellUpdate(com.e.b.a.a.b e) {
        // The seat from p gets value u through transferCell and stops waiting; an unknown seat is
        // ignored.
        byte id = e.e("p");
        int bet = e.g("u");
        GamePlayer player = findCellById(id);
        if (player != null) {
            transferCell(player, bet);
            player.setWaiting(false);
        }
    }

    public void addBackground(CardPile cards) {
        redrawBoard().setChiCards(cards);
    }

    /**
     * Animations finish first so the counts are settled; cards are then collected head, middle,
     * tail (the order in which the rows are read back: 0-2, 3-7, 8-12).
     */
    public CardPile openGift() {
        redrawBoard().getChiTail().reset();
        redrawBoard().getChiMiddle().reset();
        redrawBoard().getChiHead().reset();
        CardPile cards = new CardPile();
        cards.addAll(redrawBoard().getChiHead().getCards());
        cards.addAll(redrawBoard().getChiMiddle().getCards());
        cards.addAll(redrawBoard().getChiTail().getCards());
        return cards;
    }

    @Override
    protected void notifyLevelUpdate(AccountInfo reward, GamePlayer target, com.e.b.a.a.b data) {
        // Defers the base call, so level updates are shown only when clearBoard calls showReward.
        pendingActions.add(new Object[]{reward, target, data});
    }

    public void showReward() {
        synchronized (queueLock) {
            // Calls the base method directly, skipping the queuing override, and polls until the
            // queue is empty.
            Object[] nextAction = pendingActions.poll();
            while (nextAction != null) {
                super.notifyLevelUpdate((AccountInfo) nextAction[0],
                        (GamePlayer) nextAction[1], (com.e.b.a.a.b) nextAction[2]);
                nextAction = pendingActions.poll();
            }
        }
    }

    private void flushChatQueue() {
        // Drains pendingFinishes in join order, adding each seat through finishPlayer while
        // holding the queue's own lock.
        synchronized (pendingFinishes) {
            a.a.d.f nextItem = pendingFinishes.poll();
            while (nextItem != null) {
                finishPlayer(nextItem);
                nextItem = pendingFinishes.poll();
            }
        }
    }
}
