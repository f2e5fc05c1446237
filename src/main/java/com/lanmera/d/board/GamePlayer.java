/*
 * Models one seat at a board: the player's name, balance, chips, ready flag and a state byte,
 * mirrored onto a PlayerSeat view that subclasses build. Server commands arrive through
 * handleCommand and become view updates, sounds and state changes. Local actions arrive through
 * handleAction and go out as requests on the hub's connection, tagged with the board's room.
 * Whether this player is the current, focused, selected or secondary one is decided by seat index
 * against the board. For the current seat, every setState also re-offers the board's action list
 * through toggleReadyState.
 */
package com.lanmera.d.board;

import a.a.d.f;

import com.e.b.a.a.b;
import com.lanmera.util.ScoreHelper;
import com.lanmera.core.GameLogger;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.SoundPlayer;

import java.util.Map;

public abstract class GamePlayer {
    private f roomInfo;
    protected int seatIndex;
    private String name;
    private long balance;
    private int chips;
    public boolean ready;

    private BaseBoard game;
    private PlayerSeat view;
    /**
     * -2 is the starting state. toggleReadyState reacts only to 100 (ready, offers 101), 101 (not
     * ready, offers 100) and -1 (request sent, offers nothing).
     */
    protected byte state = -2;
    protected byte pendingAction = -1;
    private long turnTime;
    private long pendingExp;
    private boolean waiting = false;
    private boolean active = false;
    private boolean betPlaced = false;
    /**
     * When true, balance and exp changes are applied without floating score text, and the exp
     * delta is kept in pendingExp instead.
     */
    private boolean suppressUpdates;

    /**
     * initView runs inside this constructor, so a subclass's createView executes before that
     * subclass's field initializers and constructor body and must not rely on them.
     */
    public GamePlayer(BaseBoard game) {
        this.game = game;
        initView();
    }

    public void setSuppressUpdates(boolean suppressUpdates) {
        this.suppressUpdates = suppressUpdates;
    }

    public boolean isActive() {
        return active;
    }

    public void setInGame(boolean active) {
        this.active = active;
    }

    public long getTurnTime() {
        return turnTime;
    }

    public void setTurnTime(long turnTime) {
        this.turnTime = turnTime;
    }

    public long getPendingExp() {
        return pendingExp;
    }

    public f getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(f roomInfo) {
        this.roomInfo = roomInfo;
    }

    public BaseBoard getGame() {
        return game;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public boolean isReadyToPlay() {
        return isReady();
    }

    public byte getState() {
        return state;
    }

    /**
     * For the current seat the new state reaches the board at once through toggleReadyState; for
     * other players it is only stored.
     */
    public void setState(byte state) {
        this.state = state;
        if (this.isCurrentSeat()) {
            toggleReadyState();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long readBalance(f room) {
        return ScoreHelper.readScore(room);
    }

    public int getChips() {
        return chips;
    }

    /**
     * The delta animation and chip sound run only while the board's isPhaseNotStart holds and
     * getPhase2 is not 2; otherwise the value is stored silently.
     */
    public void setChips(int chips) {
        this.chips = chips;
        if (getGame().isPhaseNotStart() && getGame().getPhase2() != 2) {
            view.showValueDelta(getChips(), isNextSeat());
            SoundPlayer.play("sound/chipsshow.mp3");
        }
    }

    /**
     * Seats are compared by index alone, and a null player never matches. So isHost, isNextSeat,
     * isCurrentSeat and isLastSeat are false while the board has no such player.
     */
    public boolean isSameSeat(GamePlayer o) {
        return o != null && seatIndex == o.getSeatIndex();
    }

    public boolean isHost() {
        return isSameSeat(getGame().getFocused());
    }

    public boolean isNextSeat() {
        return isSameSeat(getGame().getSelected());
    }

    public boolean isCurrentSeat() {
        return isSameSeat(getGame().getCurrentPlayer());
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        view.setDimmed(ready);
    }

    public boolean isLastSeat() {
        return isSameSeat(getGame().getSecondary());
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public GamePlayer getNextPlayer() {
        return findNextPlayer(true);
    }

    public byte getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(byte pendingAction) {
        this.pendingAction = pendingAction;
    }

    public String formatResult(byte mode, byte arg1, byte arg2) {
        return "";
    }

    public PlayerSeat getView() {
        return view;
    }

    public void initView() {
        view = createView();
    }

    public abstract PlayerSeat createView();

    /**
     * The room info is stored before the seat index, the balance (through ScoreHelper) and the
     * name are taken from it. Turn state is cleared last, so a reused player starts with no
     * pending action, turn time or exp.
     */
    public void loadRoomInfo(f info) {
        setRoomInfo(info);
        setSeatIndex(info.c());
        setBalance(readBalance(info));
        setName(info.b());
        resetTurnState();
    }

    /**
     * Returns the seat to an idle look: not ready, no bet rank shown, turn state cleared and the
     * seat view reset. doContinue calls this before asking the server to continue.
     */
    public void release() {
        this.setReady(false);
        cancelBet();
        resetTurnState();
        view.resetSeat();
    }

    public void resetTurnState() {
        pendingAction = -1;
        turnTime = 0l;
        pendingExp = 0;
    }

    /**
     * Non-positive amounts are ignored. Otherwise any shown rank is cleared first: placeBet(3)
     * then placeBet(5) runs clearRank before showRank(5).
     */
    public void placeBet(int amt) {
        if (amt > 0) {
            cancelBet();
            view.showRank(amt);
            betPlaced = true;
        }
    }

    public void cancelBet() {
        if (betPlaced) {
            view.clearRank();
            betPlaced = false;
        }
    }

    public void onRoundStart() {
    }

    /**
     * Only changes a rank already placed by placeBet; with no bet, or a non-positive amount,
     * nothing happens.
     */
    public void raiseBet(int amt) {
        if (betPlaced && amt > 0) {
            view.updateRank(amt);
        }
    }

    /**
     * A missing "ct" value leaves the bet untouched.
     */
    public void applyChipsMessage(b msg) {
        Byte ct = msg.e("ct");
        if (ct != null) {
            raiseBet(ct);
        }
    }

    /**
     * A null payload is replaced with a fresh one, so sendSimpleRequest can pass null. The request
     * carries the command, the payload and the board's room, and goes out on the hub's connection.
     */
    public void sendRequest(String cmd, b data) {
        if (data == null) {
            data = new com.e.b.a.a.f();
        }
        ServerEventHub.getInstance().getConnection().a(new a.a.f.c(cmd, data, getGame().getRoom()));
    }

    public void sendSimpleRequest(String cmd) {
        sendRequest(cmd, null);
    }

    /**
     * Command names match case-insensitively. Anything not listed falls through to
     * onUnknownCommand, which does nothing here and can be overridden for other commands.
     */
    public void handleCommand(String cmd, b data) {
        if ("rdy".equalsIgnoreCase(cmd)) {
            doReady();
        } else if ("urdy".equalsIgnoreCase(cmd)) {
            doUnready();
        } else if ("chat".equalsIgnoreCase(cmd)) {
            onChatMessage(data);
        } else if ("ba_change".equalsIgnoreCase(cmd)) {
            onBalanceChanged(data);
        } else if ("turn".equalsIgnoreCase(cmd)) {
            onTurn();
        } else if ("lose".equalsIgnoreCase(cmd)) {
            onLose();
        } else if ("clv".equalsIgnoreCase(cmd)) {
            onLevelUp();
        } else {
            onUnknownCommand(cmd, data);
        }
    }

    public void onUnknownCommand(String cmd, b data) {
    }

    public void onPlayerMessage(b data) {
    }

    public void onChatMessage(b data) {
        showMessage(data.j("m"));
    }

    /**
     * The board's pending action is cancelled before state 100 is set, and the seat is marked
     * ready for every player, not only the current one.
     */
    public void doReady() {
        if (isCurrentSeat()) {
            getGame().cancelPending();
            setState((byte) 100);
        }
        this.setReady(true);
    }

    /**
     * For the current seat, the phase timer is restored from the board's turn time, and state 101 offers
     * action 100 (ready).
     */
    public void doUnready() {
        this.setReady(false);
        if (isCurrentSeat()) {
            getGame().setPhaseTimer(getGame().turnSeconds);
            setState((byte) 101);
            getGame().refreshActions();
        }
    }

    /**
     * The rank shown on a turn is the board size; a size of 0 shows nothing because placeBet
     * ignores non-positive amounts.
     */
    public void onTurn() {
        placeBet(getGame().getBoardSize());
        if (isCurrentSeat()) {
            SoundPlayer.play("sound/getturn.mp3");
        }
    }

    public void onLose() {
        cancelBet();
    }

    /**
     * The float shows new minus old: a balance of 1000 and a "ba" of 1200 floats +200 before 1200
     * is stored. The balance is stored even when updates are suppressed. The seat text changes
     * only when msg.b("dsb") is false, and the top bar changes only if, in addition, the seat's
     * account is the current seat.
     */
    protected void onBalanceUpdated(b msg) {
        long avail = msg.h("ba");
        long delta = avail - getBalance();
        if (!suppressUpdates) {
            view.enqueueScoreFloat(delta, (byte) 1);
        }

        setBalance(avail);
        if (!msg.b("dsb")) {
            if (view.getAccount() != null && view.getAccount().isCurrentSeat()) {
                GameLogger.getInstance().log("Player, onPlayerBalanceChanged (line 460): " +
                        "------------> " + avail);
                // the top bar shows the own balance too
                getGame().getBoardView().showBet(getGame().getPlayerCount());
            }
            view.updateBalance(avail);
        }

    }

    /**
     * A suppressed delta overwrites pendingExp rather than adding to it, so two suppressed updates
     * keep only the second; resetTurnState sets it back to 0.
     */
    protected void onExpUpdated(b msg) {
        if (msg.b("exp")) {
            short delta = msg.f("exp");
            if (!suppressUpdates) {
                view.addScoreFloat(delta, (byte) 2);
            } else {
                pendingExp = delta;
            }
        }
    }

    /**
     * Balance is handled before exp.
     */
    public void onBalanceChanged(b msg) {
        onBalanceUpdated(msg);
        onExpUpdated(msg);
    }

    public void onLevelUp() {
        view.setLevelUpVisible(true);
        SoundPlayer.play("sound/levelup.mp3");
    }

    // Walks the seats in one direction until a ready player is found; stops with null on reaching this seat again.
    private GamePlayer findNextPlayer(boolean b) {
        int n = getSeatIndex();
        GamePlayer op = null;
        do {
            if (b) {
                n = this.getGame().getBoardView().getLoader().nextSeat(n);
            } else {
                n = this.getGame().getBoardView().getLoader().previousSeat(n);
            }

            // An empty seat (null) never ends the loop; only a ready player, or reaching this seat
            // again, does.
            op = getGame().findCellById(n);
            if (op != null && isSameSeat(op)) {
                op = null;
                break;
            }
        } while (op == null || !op.isReadyToPlay());
        return op;
    }

    public void showMessage(String s) {
        view.addChatMessage(s);
    }

    public void showStatus(String s) {
        view.showChatMessage(s);
    }

    public void showValue(String title, long value) {
        view.addTimedChatMessage(title, value);
    }

    /**
     * The codes match what toggleReadyState offers: 100 asks to be ready, 101 asks to be unready
     * and 102 continues. Other codes are ignored.
     */
    public void handleAction(int action) {
        switch (action) {
            case 100:
                requestReady();
                break;
            case 101:
                requestUnready();
                break;
            case 102:
                doContinue();
                break;
        }
    }

    /**
     * State -1 is set after the request, so for the current seat the action list stays empty until
     * the server's "rdy" comes back. doReady then sets 100, which offers 101.
     */
    public void requestReady() {
        sendSimpleRequest("rdy");
        setState((byte) -1);
    }

    public void requestUnready() {
        sendSimpleRequest("urdy");
        setState((byte) -1);
    }

    /**
     * release runs before "con" is sent, and the board's action list is emptied afterwards.
     */
    public void doContinue() {
        release();
        sendSimpleRequest("con");
        getGame().sendActions(new int[0]);
    }

    /**
     * Only event 100 is handled, and onRoundStart is empty here.
     */
    public void handleEvent(int event, Map<String, Object> kv) {
        switch (event) {
            case 100:
                onRoundStart();
                break;
        }
    }

    public void updateCounter(String counter, byte val) {
        view.nameBadge.loadAvatar(counter, val);
    }

    public void notifyRoundResult(byte type, byte option, byte result) {
        applyRoundResult(type, option, result);
    }

    /**
     * Option 2 knows only a win (result 1) or a loss (anything else), while options 0 and 1 add a
     * draw for result 2. Any other option shows nothing, and applause plays only for the current
     * seat's win.
     */
    protected void applyRoundResult(byte type, byte option, byte result) {
        if (option == 2) {
            if (result == 1) {
                view.setWinVisible(true);
                if (isCurrentSeat()) {
                    SoundPlayer.play("sound/applause2.mp3");
                }
            } else {
                view.setLoseVisible(true);
            }
        } else if (option == 1 || option == 0) {
            if (result == 1) {
                view.setWinVisible(true);
                if (isCurrentSeat()) {
                    SoundPlayer.play("sound/applause2.mp3");
                }
            } else if (result == 2) {
                view.setDrawVisible(true);
            } else {
                view.setLoseVisible(true);
            }
        }
    }

    /**
     * Only option 2 shows a marker, one of four rank markers chosen by results 1 to 4; any other
     * option or result shows nothing.
     */
    public void applyBonusResult(byte type, byte option, byte result) {
        if (option == 2) {
            if (result == 1) {
                view.setRankOneVisible(true);
            } else if (result == 2) {
                view.setRankTwoVisible(true);
            } else if (result == 3) {
                view.setRankThreeVisible(true);
            } else if (result == 4) {
                view.setRankFourVisible(true);
            }
        }
    }

    // Offers the opposite ready action for the current state.
    public void toggleReadyState() {
        // Any other state, such as the initial -2, leaves the board's actions as they were.
        // refreshPanelMode runs only for 100 and 101.
        if (this.getState() == 100) {
            getGame().sendActions(new int[]{101});
            getGame().refreshPanelMode();
        } else if (this.getState() == 101) {
            getGame().sendActions(new int[]{100});
            getGame().refreshPanelMode();
        } else if (this.getState() == -1) {
            getGame().sendActions(new int[0]);
        }
    }
}
