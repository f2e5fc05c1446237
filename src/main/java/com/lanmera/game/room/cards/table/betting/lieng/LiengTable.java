/*
 * Keeps the Lieng pot and the bet to match, and passes message data to its LiengSeat seats.
 * lastBet is read by seats through getDiscardPile and raised by addTotalBet. totalBet is the pot
 * and grows through addBetAmount. The LiengTableView shows both only while isPhaseNotStart holds.
 * onPlayersChanged applies chip amounts and the current and total bets, then the turned-up flags,
 * reading each per-seat array by its position in "pl".
 */
package com.lanmera.game.room.cards.table.betting.lieng;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.play.table.core.bet.BetTable;

import java.util.ArrayList;

public class LiengTable extends BetTable {
    @Override
    public GamePlayer createCell() {
        return new LiengSeat(this);
    }

    public LiengSeat seatAt(byte seatIndex) {
        // Returns null for an unknown index; every caller here skips such seats.
        return (LiengSeat) this.findCellById((int)seatIndex);
    }

    @Override
    public void applyCellValues(byte[] codes, com.e.b.a.a.b msg) {
        super.applyCellValues(codes, msg);
        this.applyCardTypes(msg);
    }

    @Override
    public void onPlayersChanged(byte[] seatIds, com.e.b.a.a.b msg) {
        super.onPlayersChanged(seatIds, msg);
        this.markPlayersReady(msg);
        this.readSeatStates(msg);
    }

    @Override
    public void markPlayersReady(com.e.b.a.a.b msg) {
        byte[] seatIds = msg.l("pl");
        if (seatIds != null) {
            // "b" is indexed by position in "pl", so b[i] belongs to seat pl[i].
            ArrayList<Integer> balances = (ArrayList<Integer>) msg.n("b");
            for (int i = 0; i < seatIds.length; ++i) {
                LiengSeat seat = this.seatAt(seatIds[i]);
                if ((seat != null) && (balances != null)) {
                    seat.setChips(balances.get(i).intValue());
                    seat.getDisplay().updateBalance(seat.getAvailable());
                }
            }
            if (msg.g("cb") != null) {
                this.setLastBet(msg.g("cb").intValue());
                ((LiengTableView)this.getBoardView()).showLastBet(this.lastBet, null);
            }
            if (msg.g("tb") != null) {
                this.setTotalBet(msg.g("tb").intValue());
                ((LiengTableView)this.getBoardView()).showBetAmount(this.totalBet, null);
            }
        }
    }

    @Override
    public void readSeatStates(com.e.b.a.a.b msg) {
        byte[] seatIds = msg.l("pl");
        if (seatIds == null) {
            return;
        }
        // "s" lines up with "pl" the same way: entry i is the turned-up flag of seat pl[i].
        ArrayList<Boolean> stateFlags = (ArrayList<Boolean>) msg.k("s");
        for (int i = 0; i < seatIds.length; ++i) {
            LiengSeat seat = this.seatAt(seatIds[i]);
            if ((seat == null) || (stateFlags == null)) continue;
            seat.turnedUp = stateFlags.get(i).booleanValue();
            if (!seat.turnedUp) continue;
            seat.showDealt();
        }
    }

    public void applyCardTypes(com.e.b.a.a.b msg) {
        // "ct" holds one hand type per entry of "pl", at the same position.
        byte[] handTypes = msg.l("ct");
        byte[] seatIds = msg.l("pl");
        for (int i = 0; i < seatIds.length; ++i) {
            LiengSeat seat = this.seatAt(seatIds[i]);
            if ((seat == null) || (handTypes == null)) continue;
            seat.handType = handTypes[i];
        }
    }

    @Override
    public void redrawBoard() {
        // Each ready seat's chips are set to the player count and added to a pot that starts at 0,
        // and the last bet is raised by the player count once. Example: player count 3 and three
        // ready seats give a pot of 9 and raise the last bet by 3.
        this.totalBet = 0;
        for (GamePlayer seat : this.getSeats()) {
            LiengSeat cell = (LiengSeat)seat;
            if (!cell.isReadyToPlay()) continue;
            cell.setChips(this.getPlayerCount());
            cell.getDisplay().updateBalance(cell.getAvailable());
            this.addBetAmount(this.getPlayerCount(), cell);
        }
        this.addTotalBet(this.getPlayerCount(), null);
    }

    @Override
    public void clearBoard() {
        super.clearBoard();
        // Phase2 100 skips reloading the room's seats.
        if (this.getPhase2() != 100) {
            this.loadRoomCells();
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        this.setTotalBet(0);
        this.setLastBet(0);
    }

    @Override
    public void setTotalBet(int amount) {
        this.totalBet = amount;
    }

    public void addBetAmount(int amount, LiengSeat seat) {
        // Grows the pot; when a display is active, the chip animation starts from the given seat's
        // view.
        this.totalBet += amount;
        if (this.isPhaseNotStart()) {
            ((LiengTableView)this.getBoardView()).showBetAmount(this.totalBet, (LiengSeatView)seat.getDisplay());
        }
    }

    @Override
    public int getDiscardPile() {
        return this.lastBet;
    }

    @Override
    public void setLastBet(int amount) {
        this.lastBet = amount;
    }

    public void addTotalBet(int amount, LiengSeat seat) {
        // Raises the bet to match, not the pot; a null seat updates the display without naming a
        // seat view.
        this.lastBet += amount;
        if (this.isPhaseNotStart()) {
            ((LiengTableView)this.getBoardView()).showLastBet(this.lastBet, seat == null ? null : (LiengSeatView)seat.getDisplay());
        }
    }
}
