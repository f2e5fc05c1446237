/*
 * Keeps one player's six bet counts and links the betting popup to the network. Action 509 opens a
 * BauCuaBetPanel preloaded with the current counts and request id 510. Event 510 carries the
 * panel's counts, which compactBets packs and which are sent as a "bet" request. Incoming "bet"
 * commands and board updates arrive packed, are unpacked by expandBets and are applied through
 * placeBets. placeBets updates this seat's stake and chip column and passes the change in stake to
 * BauCuaGame.addWinnings.
 */
package com.lanmera.baucua;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.ui.table.hud.PlayerSeat;

import java.util.Map;

public class BauCuaBet extends GamePlayer {

    /**
     * One count per slot, in the same slot order as BauCuaGame.expandBets and the BauCuaChips
     * icons.
     */
    private byte[] bets = new byte[6];

    public BauCuaBet(BaseBoard game) {
        super(game);
    }

    @Override
    public PlayerSeat createView() {
        return new BauCuaChips(this);
    }

    @Override
    public void resetTurnState() {
        super.resetTurnState();
        for (int i = 0; i < bets.length; i++) // clear bet
            bets[i] = 0;
        setChips(0); // reset chip
    }

    @Override
    public void onUnknownCommand(String command, b msg) {
        super.onUnknownCommand(command, msg);
        if ("bet".equalsIgnoreCase(command)) onBetData(msg);
    }

    public void onBetData(b msg) {
        byte[] arr = msg.l("b");
        placeBets(((BauCuaGame) getGame()).expandBets(arr));
    }

    @Override
    public void handleAction(int action) {
        super.handleAction(action);
        if (action == 509) requestRoll();
    }

    private void requestRoll() {
        getGame().getBoardView().showPopup(new BauCuaBetPanel(getGame().getPlayerCount(), bets, 510));
    }

    @Override
    public void handleEvent(int id, Map<String, Object> val) {
        super.handleEvent(id, val);
        if (id == 510) onRollResult(val);
    }

    private void onRollResult(Map<String, Object> val) {
        f dw = new f();
        byte[] arr = (byte[]) val.get("bl");
        arr = ((BauCuaGame) getGame()).compactBets(arr);
        // An empty array means every count was zero, so nothing is sent.
        if (arr.length > 0) {
            dw.a("b", arr);
            sendRequest("bet", dw);
        }
    }

    public void placeBets(byte[] bets) {
        if (!isNextSeat()) {
            this.bets = bets;
            int sum = 0;
            // The stake is each count times the player count. For example, four players and counts
            // [1,0,2,0,0,0] give 4 + 8 = 12; with 5 chips before, addWinnings receives 7.
            for (int i = 0; i < bets.length; i++)
                if (bets[i] > 0) sum += bets[i] * getGame().getPlayerCount();
            ((BauCuaGame) getGame()).addWinnings(sum - getChips());
            setChips(sum);
            ((BauCuaChips) getView()).showChips(bets);
        }
    }
}
