/*
 * Drives the board for this game: it creates a BauCuaBet per player, spreads packed bets from
 * server messages over them, and keeps the three dice values in diceState. Phase 5 opens betting
 * and offers action 509 to seats without isNextSeat. Phase 6 reads the dice and starts the roll on
 * BauCuaDice, and the result phase shows the final faces. Bets travel as bytes with the slot in
 * the high nibble and the count in the low nibble; expandBets and compactBets convert them.
 */
package com.lanmera.baucua;

import com.e.b.a.a.b;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.Game;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class BauCuaGame extends BaseBoard {
    private byte[] diceState = new byte[3];
    public int[] betAmounts = new int[3];

    @Override
    public GamePlayer createCell() {
        return new BauCuaBet(this);
    }

    @Override
    public void onPlayersChanged(byte[] indices, b msg) {
        super.onPlayersChanged(indices, msg);
        distributeBets(indices, msg);
        applyTargetFromMessage(msg);
    }

    public void distributeBets(byte[] indices, b msg) {
        byte[] nb = msg.l("nb"); // number of packed bet bytes per player
        byte[] bets = msg.l("b");
        if (nb != null) {
            int idx = 0;
            BauCuaBet bet;
            // nb[i] bytes are taken in order for indices[i]. Indices [2,5], nb [1,2] and bytes
            // [x,y,z] give player 2 [x] and player 5 [y,z]. The offset advances even when no cell
            // is found, which keeps later players aligned.
            for (int i = 0; i < indices.length; i++) {
                bet = (BauCuaBet) findCellById(indices[i]);
                byte[] arr = new byte[nb[i]];
                System.arraycopy(bets, idx, arr, 0, nb[i]);
                idx += arr.length;
                if (bet != null)
                    bet.placeBets(expandBets(arr));
            }
        }
    }

    public void applyTargetFromMessage(b msg) {
        if (msg.l("s") != null)
            diceState = msg.l("s");
    }

    public byte[] expandBets(byte[] origin) {
        if (origin == null) return null;
        // each byte: high nibble = item index, low nibble = count
        byte[] arr = new byte[6];
        // For example, 0x32 sets slot 3 to 2. Slots not mentioned stay 0, and a repeated slot
        // keeps its last count.
        for (int i = 0; i < origin.length; i++)
            arr[(origin[i] & 0XF0) >> 4] = (byte) (origin[i] & 0XF);
        return arr;
    }

    public byte[] compactBets(byte[] origin) {
        if (origin == null) return null;
        // Tom, cua, ca, bau, huou, ga
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        // Zero slots are skipped, and counts above 15 lose their high bits. For example,
        // [0,2,0,1,0,0] packs to [0x12, 0x31].
        for (int i = 0; i < origin.length; i++)
            if (origin[i] > 0)
                bytes.add((byte) ((i & 0XF) << 4 | origin[i] & 0XF));
        byte[] arr = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++)
            arr[i] = bytes.get(i);
        return arr;
    }

    @Override
    protected void handlePhase(byte phase, b msg) {
        super.handlePhase(phase, msg);

        if (phase == 5) {
            applyGiftFlag(msg);
            Game.getInstance().getAnalytics().logEvent("game_played");
        }

        if (phase == 6) markPlayersReady(msg);
    }

    @Override
    public void onResultPhase(b msg) {
        super.onResultPhase(msg);
        showDiceResult();
        if (msg.b("ma"))
            onSpecialCell(msg);
    }

    public void applyGiftFlag(b msg) {
        if (!isPhaseNotStart())
            onGameStarted(msg);
        setPhase((byte) 5);
        refreshActions();
    }

    public void markPlayersReady(b msg) {
        // diceState is read only on the first entry into phase 6, before startDiceRoll uses it.
        if (getPhase2() != 6)
            applyTargetFromMessage(msg);
        setPhase((byte) 6);
        startDiceRoll();
        refreshActions();
    }

    @Override
    public void onSpecialCell(b msg) {
        super.onSpecialCell(msg);
        if (isPhaseNotStart() && getSelected() != null)
            getSelected().showValue(LocaleManager.getString(R.string.cam_cai), 4500L);
    }

    @Override
    public void refreshActions() {
        super.refreshActions();

        if (canActOnTarget()) {
            if (5 == getPhase2()) {
                if (getCurrentPlayer().isNextSeat())
                    sendActions(new int[0]);
                else // 509: bet action
                    sendActions(new int[]{509});
            } else if (6 == getPhase2()) {
                sendActions(new int[0]);
            }
        }
    }

    public void startDiceRoll() {
        ((BauCuaDice) getBoardView()).startRolling(diceState);
    }

    public void showDiceResult() {
        ((BauCuaDice) getBoardView()).showResult(diceState);
    }

    /**
     * Adds s to the selected player's chips; BauCuaBet.placeBets passes the change in a seat's
     * stake.
     */
    public void addWinnings(int s) {
        BauCuaBet mine = (BauCuaBet) getSelected();
        if (mine != null) mine.setChips(mine.getChips() + s);
    }
}
