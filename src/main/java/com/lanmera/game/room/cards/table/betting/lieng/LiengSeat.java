/*
 * Handles a Lieng seat: it tracks whether the cards are turned up, whether the raise amount is
 * set, and the hand type code, and it turns button actions into bet requests. getAvailable is
 * balance minus chips, and getTable2().getDiscardPile() returns the table's lastBet. Comparing the
 * two decides the seat's state in onTurn: state 1 allows calling and raising, while state 3 only
 * allows betting everything. toggleReadyState sends the buttons for that state, and handleAction
 * maps each button to a bet or a choice.
 */
package com.lanmera.game.room.cards.table.betting.lieng;

import com.e.b.a.a.f;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.play.table.core.bet.BetSeat;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.ui.popup.BetPopup;
import com.lanmera.util2.CardNames;

import gp.gamedanhbaimega68.gma576.R;

public class LiengSeat extends BetSeat {
    /**
     * Set by onStay and by LiengTable.readSeatStates; while it is true, onPlayerMessage redraws
     * the hand through showDealt.
     */
    public boolean turnedUp = false;
    /**
     * Makes setRaiseAmount run once per seat object, from whichever of onTurn or onPlayerMessage
     * comes first.
     */
    public boolean initialized = false;
    /**
     * Written by LiengTable.applyCardTypes. getLabel shows a point sum for 4, a type name for
     * other positive values, and nothing otherwise.
     */
    public byte handType = 0;

    public LiengSeat(BaseBoard game) {
        super(game);
    }

    @Override
    public PlayerSeat createView() {
        return new LiengSeatView(this);
    }

    public LiengTable getTable2() {
        return (LiengTable)this.getGame();
    }

    @Override
    public long getAvailable() {
        // Balance not yet committed; for example, balance 1000 with 300 chips leaves 700.
        return this.getBalance() - this.getChips();
    }

    @Override
    public void setTotalBet(long total) {
    }

    @Override
    public void onBetMessage(com.e.b.a.a.b msg) {
        // The bet is read before super runs, and the chips super leaves are then compared with the
        // table's last bet. Chips above it count as a raise and the difference is added to the
        // last bet. Example: last bet 50 and chips 80 raise the last bet by 30, to 80.
        int bet = msg.g("b");
        super.onBetMessage(msg);
        if (this.getChips() > this.getTable2().getDiscardPile()) {
            this.showStatus(LocaleManager.getString3(R.string.to_dollar) + bet);
            this.getTable2().addTotalBet(this.getChips() - this.getTable2().getDiscardPile(), this);
        } else {
            this.showStatus(LocaleManager.getString3(R.string.theo_dollar) + bet);
        }
    }

    @Override
    public void onStay() {
        this.showStatus(LocaleManager.getString3(R.string.UP_BO));
        this.turnedUp = true;
        this.showDealt();
    }

    @Override
    public void onTurn() {
        super.onTurn();
        if (this.isCurrentSeat()) {
            if (!this.initialized) {
                this.initialized = true;
                this.setRaiseAmount();
            }
            // If the amount still needed to match is at least the available balance, the seat gets
            // state 3; otherwise it gets state 1. Example: last bet 200, chips 50 and available
            // 100 give 150 >= 100, so state 3.
            if (this.getTable2().getDiscardPile() - this.getChips() >= this.getAvailable()) {
                this.setState((byte) 3);
            } else {
                this.setState((byte) 1);
            }
        }
    }

    @Override
    public void onPlayerMessage(com.e.b.a.a.b msg) {
        super.onPlayerMessage(msg);
        if (!this.initialized) {
            this.initialized = true;
            this.setRaiseAmount();
        }
        if (this.turnedUp) {
            this.showDealt();
        }
    }

    @Override
    public void sendBet(int bet) {
        // Sends the amount under "b" as a "bt" request. State -1 matches no branch in
        // toggleReadyState, so no buttons are offered while the seat waits.
        f wr = new f();
        wr.a("b", bet);
        this.sendRequest("bt", wr);
        this.setState((byte) -1);
    }

    @Override
    public String getLabel() {
        String str = "";
        if (this.handType == 4) {
            str = this.sumPoints();
        } else if (this.handType > 0) {
            str = CardNames.getLiengTypeName(this.handType);
        }
        return str;
    }

    @Override
    public void showDealt() {
        // Other seats' cards are shrunk to half scale without animation; every seat's card view is
        // then frozen.
        if (!this.isCurrentSeat()) {
            this.getModel().getView().setCardScale(0.5f);
            this.getModel().getView().animate(false);
        }
        this.getModel().getView().setFrozen(true);
    }

    // Sum of the card ranks below 10, last digit only.
    private String sumPoints() {
        int point = 0;
        for (Card card : this.getModel()) {
            byte rank = card.getRank();
            // Ranks 10 and above add nothing. Example: ranks 7, 8 and 12 sum to 15, which is shown
            // as 5.
            if (rank >= 10) continue;
            point += rank;
        }
        return LocaleManager.getString(R.string.diem, point % 10);
    }

    @Override
    public boolean isValidBet(int bet, int min, int max) {
        // Shows an alert and returns false when the bet is outside [min, max]; both bounds are
        // inclusive.
        boolean valid = false;
        if (bet < min) {
            Dialogs.showAlert(LocaleManager.getString3(R.string.ban_phai_to_lon_hon_gia_tri_hien_tai));
        } else if (bet > max) {
            Dialogs.showAlert(LocaleManager.getString3(R.string.ban_khong_duoc_to_lon_hon_gia_tri_cho_phep));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void handleAction(int action) {
        // super runs first for every action. Then 502 opens the raise dialog, 504 calls
        // requestChoice, 503 bets the whole available amount, and 499 bets the difference to the
        // last bet.
        super.handleAction(action);
        if (action == 502) {
            this.openRaiseDialog();
        } else if (action == 504) {
            this.requestChoice();
        } else if (action == 503) {
            this.sendBet((int)this.getAvailable());
        } else if (action == 499) {
            this.raiseToMatch();
        }
    }

    private void raiseToMatch() {
        // Bets exactly what is missing to reach the table's last bet; for example, last bet 200
        // with 120 chips sends 80.
        this.sendBet(this.getTable2().getDiscardPile() - this.getChips());
    }

    public void openRaiseDialog() {
        int min;
        // When chips already equal the last bet, the minimum is the player count; otherwise it is
        // the amount still missing.
        min = this.getTable2().getDiscardPile() == this.getChips() ? this.getGame().getPlayerCount() : this.getTable2().getDiscardPile() - this.getChips();
        // Upper bound is limited by the table stake and by the chips left.
        int max = Math.min(Math.min(min + this.getGame().getPlayerCount() * 10, this.getGame().getPlayerCount() * 20), (int)this.getAvailable());
        // Example: with 4 players and chips equal to the last bet, min is 4 and max is the least
        // of 44, 80 and the available balance.
        String label = LocaleManager.getString3(R.string.to);
        this.getGame().getBoardView().showPopup(new BetPopup(label, label, min, max, 502));
    }

    @Override
    public void toggleReadyState() {
        super.toggleReadyState();
        // State 1 offers 499 only when there is something to match; state 3 offers 503 and 504;
        // state 4 plays the lose effect.
        if (this.getState() == 1) {
            if (this.getTable2().getDiscardPile() == this.getChips()) {
                this.getGame().sendActions(new int[]{502, 504});
            } else {
                this.getGame().sendActions(new int[]{499, 502, 504});
            }
        } else if (this.getState() == 3) {
            this.getGame().sendActions(new int[]{503, 504});
        } else if (this.getState() == 4) {
            ((LiengSeatView)this.getDisplay()).createLoseEffect();
        }
    }

    @Override
    public String formatResult(byte typeCode, byte handType, byte handRank) {
        return this.getLabel();
    }

    @Override
    public void notifyRoundResult(byte resultCode, byte handType, byte handRank) {
        // The result is applied first, then the label is shown for 5000 ms; formatResult ignores
        // its arguments and returns getLabel.
        this.applyRoundResult(resultCode, handType, handRank);
        this.showValue(this.formatResult(resultCode, handType, handRank), 5000L);
    }
}
