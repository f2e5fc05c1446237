/*
 * Reveals each seat's cards on a timer after a deal message instead of all at once.
 * applyCellValues unpacks per-seat hand and face-down card codes from the message and keeps each
 * hand hidden. scheduleDealing then queues the seats whose pending action is 1 or 2, and a
 * java.util.Timer takes one every 3 seconds and posts its reveal to the render thread. When the
 * queue is empty, dealComplete becomes false and updateCellsAction reveals the other ready seats.
 * clearBoard resets the flags, the seat list and the timer for the next round, and the result and
 * ready handlers both use applyCardOrder to give the seats listed in "pr" bet codes 0, 1 and 2.
 */
package com.lanmera.d.e.b.c.a.bet;

import com.badlogic.gdx.Gdx;
import com.lanmera.game.GameConfig;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.play.table.core.bet.BetSeat;
import com.lanmera.game.play.table.core.bet.BetTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TimedDealTable extends BetTable {
    boolean remoteDealing = true;
    /**
     * Despite its name, false means the timed reveal has finished: the timer task clears it once
     * its queue is empty, and only then does updateCellsAction reveal the other ready seats;
     * clearBoard sets it back to true.
     */
    boolean dealComplete = true;
    /**
     * Seats already queued for the timed reveal; updateCellsAction skips them so that no seat is
     * revealed twice.
     */
    private ArrayList<BetPlayer> timedSeats = new ArrayList<>();
    /**
     * A java.util.Timer runs its tasks on its own background thread, and a cancelled Timer cannot
     * be scheduled again, which is why clearBoard replaces it after cancelling.
     */
    Timer dealTimer = new Timer();

    public TimedDealTable() {
        // Same value that getPendingPhase returns, so the stored phase and the override agree.
        this.setPendingPhase((byte) 6);
    }

    @Override
    public void clearBoard() {
        super.clearBoard();
        this.clearTablePile();
        this.dealComplete = true;
        this.remoteDealing = true;
        this.timedSeats = new ArrayList<>();
        // The old timer is cancelled before the new one is created, so no further reveals from the
        // previous round's queue run against the new round.
        dealTimer.cancel();
        this.dealTimer = new Timer();
    }

    @Override
    public void clearAllState() {
        super.clearAllState();
        // Cancels and drops the timer so its background thread ends when all table state is
        // cleared.
        if (this.dealTimer != null) {
            this.dealTimer.cancel();
            this.dealTimer = null;
        }
    }

    @Override
    public byte getPendingPhase() {
        return (byte) 6;
    }

    @Override
    public GamePlayer createCell() {
        // Seats on this table are BetPlayer instances; applyCardOrder, applyCellValues and
        // scheduleDealing cast to BetPlayer and depend on this.
        return new BetPlayer(this);
    }

    @Override
    public void redrawBoard() {
        // Only refreshes the balance shown for seats that are ready to play, using getAvailable;
        // chips and pots are not changed.
        for (GamePlayer seat : this.getSeats()) {
            BetSeat cell = (BetSeat) seat;
            if (cell.isReadyToPlay()) {
                cell.getDisplay().updateBalance(cell.getAvailable());
            }
        }
    }

    @Override
    public void onResultPhase(com.e.b.a.a.b msg) {
        // Base result handling runs first, then the per-seat bet codes from "pr" are applied.
        super.onResultPhase(msg);
        this.applyCardOrder(msg);
    }

    /**
     * Seat order[0] gets bet code 0, order[1] gets code 1 and amount b[0], and order[2] gets code
     * 2 and amount b[1]. Example: pr = {3, 0, 5} and b = [200, 100] give seat 3 code 0, seat 0
     * code 1 with 200, and seat 5 code 2 with 100. A missing or short array ends the method with
     * nothing changed.
     */
    private void applyCardOrder(com.e.b.a.a.b msg) {
        byte[] order = msg.l("pr");
        List<Integer> winAmounts = (List<Integer>) msg.n("b");
        if ((order == null) || (order.length < 3) || (winAmounts == null) || (winAmounts.size() < 2)) {
            return;
        }
        byte first = order[0];
        byte second = order[1];
        byte third = order[2];
        ArrayList<GamePlayer> seats = getSeats();
        for (int i = 0; i < seats.size(); ++i) {
            BetPlayer seat = (BetPlayer) seats.get(i);
            if (!seat.isReadyToPlay()) continue;
            // The three checks are independent, so if "pr" repeats a seat index, that seat gets
            // every matching code and the last setBet wins.
            if (seat.getSeatIndex() == first) {
                seat.setBet((byte) 0);
            }
            if (seat.getSeatIndex() == second) {
                seat.setBet((byte) 1);
                seat.placeBet2(winAmounts.get(0).intValue());
            }
            if (seat.getSeatIndex() != third) continue;
            seat.setBet((byte) 2);
            seat.placeBet2(winAmounts.get(1).intValue());
        }
    }

    @Override
    public void applyCellValues(byte[] codes, com.e.b.a.a.b msg) {
        // Handles two message shapes: without "pl", "nc" and "c" only turn times are applied;
        // otherwise each seat's hand is unpacked. Scheduling follows in both cases.
        super.applyCellValues(codes, msg);
        byte[] seatIds = msg.l("pl");
        byte[] handSizes = msg.l("nc");
        byte[] handCodes = msg.l("c");
        byte[] downSizes = msg.l("nfc");
        byte[] downCodes = msg.l("fc");
        List<Integer> turnDurations = (List<Integer>) msg.n("wpe");
        if ((seatIds == null) || (handSizes == null) || (handCodes == null)) {
            // Walks the length of "w", looks seats up from the codes argument, and hands out "wpe"
            // durations in order until they run out.
            byte[] wClist = msg.l("w");
            if (wClist != null) {
                int idx = 0;
                for (int i = 0; i < wClist.length; ++i) {
                    GamePlayer seat = this.findCellById(codes[i]);
                    if ((turnDurations == null) || (seat == null) || (idx >= turnDurations.size())) continue;
                    seat.setTurnTime((long) turnDurations.get(idx++).intValue());
                }
            }
        } else {
            // Running offsets: idx into the flat hand codes, dp into the flat face-down codes, and
            // ptr into the turn durations. Example: nc = {2, 3} means the first seat takes c[0..1]
            // and the second takes c[2..4].
            int idx = 0;
            int ptr = 0;
            int dp = 0;
            for (int i = 0; i < seatIds.length; ++i) {
                byte handSize = handSizes[i];
                byte[] playerHand = new byte[handSize];
                // Cards are copied before the seat lookup so the offsets still advance for a seat
                // that is not found; otherwise every later seat would read the wrong slice.
                System.arraycopy(handCodes, idx, playerHand, 0, handSize);
                CardPile hand = CardPile.fromCodes(playerHand);
                idx += handSize;
                byte downSize = downSizes[i];
                byte[] downCardList = new byte[downSize];
                System.arraycopy(downCodes, dp, downCardList, 0, downSize);
                CardPile downCards = CardPile.fromCodes(downCardList);
                dp += downSize;
                BetPlayer seat = (BetPlayer) this.findCellById(seatIds[i]);
                if (seat == null) continue;
                // Only seats whose pending action is 1 or 2 use a turn duration; these are the
                // same seats that scheduleDealing queues.
                if ((turnDurations != null) && ((seat.getPendingAction() == 1) || (seat.getPendingAction() == 2)) && ((ptr < turnDurations.size()))) {
                    seat.setTurnTime((long) turnDurations.get(ptr++).intValue());
                }
                // seat.hand holds the face-down cards; the timed reveal later passes it to
                // highlightBestCards as the set to mark.
                seat.hand = downCards;
                if (hand.size() > 1) {
                    Card firstCard = hand.getCardAt(0);
                    Card secondCard = hand.getCardAt(1);
                    // If the first card is face-down and the second is not, the two are swapped.
                    // Example: hand [A, B] with face-down {A} becomes [B, A].
                    if (downCards.contains(firstCard) && !downCards.contains(secondCard)) {
                        hand.set(1, firstCard);
                        hand.set(0, secondCard);
                    }
                }
                seat.getModel().replaceWith(hand);
                // The hand is opened but hidden; revealSeat makes it visible when the timer
                // reaches this seat.
                seat.getModel().getView().setOpened(true);
                seat.getModel().getView().setVisible(false);
            }
        }
        this.scheduleDealing(msg);
    }

    // Reveals one waiting seat every 3 seconds, then the remaining ready seats.
    private void scheduleDealing(com.e.b.a.a.b msg) {
        // A concurrent queue, because it is filled here and drained on the timer thread.
        Queue<BetPlayer> q = new ConcurrentLinkedQueue<>();
        for (GamePlayer p : this.getSeats()) {
            if ((p.getPendingAction() != 2) && (p.getPendingAction() != 1)) continue;
            this.timedSeats.add((BetPlayer) p);
            q.add((BetPlayer) p);
        }
        // With initial delay 0 the first queued seat is revealed at once. With three queued seats,
        // reveals run at 0, 3 and 6 seconds, and the finishing step runs at 9 seconds.
        this.dealTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!q.isEmpty()) {
                    BetPlayer p = q.poll();
                    // the seat's actors change on the render thread, not the timer's
                    Gdx.app.postRunnable(() -> {
                        dealCards(p);
                        revealSeat(p);
                        highlightBestCards(p.hand, getTablePile(), p.getModel());
                    });
                } else {
                    // Set before updateCellsAction is posted, so the posted call finds the reveal
                    // finished and handles the remaining seats.
                    dealComplete = false;
                    Gdx.app.postRunnable(() -> updateCellsAction());
                    // Cancelling from inside the task stops further runs; clearBoard creates a new
                    // Timer for the next round.
                    dealTimer.cancel();
                }
            }
        }, 0L, 3000L);
    }

    private void applyDealerState(com.e.b.a.a.b msg) {
        // Called for the "dc" action; the dealt cards are added to the table pile before the same
        // message goes to onTurnChanged.
        this.loadDealtCards(msg);
        this.onTurnChanged(msg);
    }

    private void loadDealtCards(com.e.b.a.a.b msg) {
        // "dc" cards join the table pile face down.
        CardPile pile = CardPile.fromCodes(msg.l("dc"));
        getTablePile().addAll(pile);
        getTablePile().getView().setOpened(false);
        // Relayout after adding cards so the pile view places the new ones.
        getTablePile().getView().relayout();
    }

    @Override
    public void updateCellsAction() {
        // Does nothing until the timer has finished. After that it reveals, without delay, each
        // ready seat that was not in the timed queue.
        if (!this.dealComplete) {
            for (GamePlayer p : this.getSeats()) {
                if (!p.isReadyToPlay() || this.timedSeats.contains(p)) continue;
                this.dealCards(p);
                this.revealSeat(p);
            }
        }
    }

    /**
     * Marks each card of the table pile and the given hand. Cards that match one in selected (by
     * isSameCardAs) lose hover and get the primary mark; all others get hover and the secondary
     * mark. A null or empty selection changes no view.
     */
    private void highlightBestCards(CardPile selected, CardPile tableCards, CardPile handCards) {
        if ((selected == null) || selected.isEmpty()) return;
        CardPile merged = new CardPile(tableCards);
        merged.addAll(handCards);
        for (int i = 0; i < merged.size(); ++i) {
            Card c = merged.get(i);
            boolean found = false;
            for (int j = 0; j < selected.size(); ++j) {
                if (!c.isSameCardAs(selected.get(j))) continue;
                found = true;
                break;
            }
            if (found) {
                c.getView().setHovered(false);
                c.getView().setMarkPrimary(true);
                continue;
            }
            c.getView().setHovered(true);
            c.getView().setMarkSecondary(true);
        }
    }

    @Override
    public void handleServerMessage(String action, com.e.b.a.a.b msg) {
        // The base handler processes every action first; "dc" also loads the dealt table cards.
        super.handleServerMessage(action, msg);
        if (action.equals("dc")) {
            this.applyDealerState(msg);
        }
    }

    /**
     * Queues two floating values on the seat's view: the turn time with code 1 and the pending
     * experience with code 2.
     */
    private void dealCards(GamePlayer player) {
        player.getView().enqueueScoreFloat(player.getTurnTime(), (byte) 1);
        player.getView().enqueueScoreFloat(player.getPendingExp(), (byte) 2);
    }

    private void revealSeat(GamePlayer player) {
        // Reports the round result using the table's actionCode and the ACTION_VALUES entry at the
        // configured deal index, then shows the hidden hand.
        player.notifyRoundResult(this.actionCode, com.lanmera.util2.GameConfig.ACTION_VALUES[GameConfig.getInstance().getDealIndex()], player.getPendingAction());
        ((BetPlayer) player).getModel().getView().setVisible(true);
    }

    @Override
    public void markPlayersReady(com.e.b.a.a.b msg) {
        // Bet codes from "pr" are applied before the base ready handling. The table pile is
        // cleared before "cc" refills it so that no cards from an earlier state remain.
        this.applyCardOrder(msg);
        super.markPlayersReady(msg);
        this.clearTablePile();
        byte[] commonCards = msg.l("cc");
        if (commonCards != null) {
            this.getTablePile().replaceWith(CardPile.fromCodes(commonCards));
            this.getTablePile().getView().setOpened(true);
            this.getTablePile().getView().relayout();
            // && binds tighter than ||, so blind icons are refreshed when phase2 is neither 1 nor
            // 3, or when the pile is not empty.
            if ((this.getPhase2() != 1) && (this.getPhase2() != 3) || (this.getTablePile().size() != 0)) {
                for (GamePlayer seat : this.getSeats()) {
                    ((BetBlindLayout) seat.getView()).updateBlindIcon();
                }
            }
        }
    }

    @Override
    protected void handleCellTimeout(com.e.b.a.a.b msg) {
        byte[] order = msg.l("pr");
        List<Integer> amounts = (List<Integer>) msg.n("b");
        // This branch applies only when "gp" is 4, "pr" has at least three entries and "b" has
        // exactly two amounts. A missing "gp" counts as -1 and falls through to the base handler.
        if ((msg.b("gp") ? msg.e("gp").byteValue() : (byte) -1) == 4 && order != null && order.length >= 3 && amounts != null && amounts.size() == 2) {
            BetPlayer second = (BetPlayer) this.findCellById((int) order[1]);
            BetPlayer third = (BetPlayer) this.findCellById((int) order[2]);
            if (second != null && second.isReadyToPlay()) {
                second.setChips(amounts.get(0).intValue());
                // Total bet becomes balance minus the new chips; for example, balance 1000 and
                // chips 300 give 700.
                second.setTotalBet(second.getBalance() - second.getChips());
            }
            if (third != null && third.isReadyToPlay()) {
                third.setChips(amounts.get(1).intValue());
                third.setTotalBet(third.getBalance() - third.getChips());
            }
        } else {
            super.handleCellTimeout(msg);
        }
    }
}
