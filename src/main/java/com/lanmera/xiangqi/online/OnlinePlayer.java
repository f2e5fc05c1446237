/*
 * Chess seat model with a ClockPanel view. Outgoing moves go through sendMove, and incoming "pc",
 * "ch" and "rch" commands reach onUnknownCommand, which applies a move or handles a draw request
 * or answer. Resigning and offering a draw open timed dialogs whose replies come back through
 * handleEvent as events 514 and 515; event 516 carries the answer to an opponent's draw request.
 * State -1 disables board input, and onTurn re-enables it for the current seat.
 */
package com.lanmera.xiangqi.online;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.ui.text.PromptMessages;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Map;

public class OnlinePlayer extends GamePlayer {

    /**
     * Set after a draw request is sent; it blocks further offer dialogs until onTurn clears it on
     * this seat's next turn.
     */
    private boolean drawOffered;

    public OnlinePlayer(BaseBoard game) {
        super(game);
    }

    @Override
    public PlayerSeat createView() {
        return new ClockPanel(this);
    }

    public OnlineGame getChessGame() {
        return (OnlineGame) getGame();
    }

    @Override
    public void onTurn() {
        this.placeBet(getGame().getBoardSize());
        // Every seat's timer starts on its turn; only the current seat also clears drawOffered,
        // sets state 1 and unlocks the board.
        getClockPanel().timer.start();
        if (isCurrentSeat()) {
            drawOffered = false;
            setState((byte) 1);
            getChessGame().board.enableInput();
        }
    }

    @Override
    public void onLose() {
        super.onLose();
        getClockPanel().timer.stop();
        if (isCurrentSeat() && getGame().isPhaseNotStart())
            setState((byte) 0);
    }

    @Override
    public void setState(byte newState) {
        super.setState(newState);
        if (newState == -1) {
            getChessGame().board.disableInput();
        }
    }

    @Override
    public void setWaiting(boolean t) {
        // Ignores t and removes this player from the game.
        getGame().removeCell(this);
    }

    @Override
    public void toggleReadyState() {
        super.toggleReadyState();
        // State 0 sends an empty action list and state 1 sends 521, 522 and 523; other states send
        // nothing.
        if (getState() == 0) {
            getGame().sendActions(new int[0]);
        } else if (getState() == 1) {
            getGame().sendActions(new int[]{521, 522, 523});
        }
    }

    @Override
    public void handleAction(int action) {
        super.handleAction(action);
        if (action == 521) {
            surrender();
        } else if (action == 523) {
            offerDraw();
        }
    }

    private void surrender() {
        Dialogs.showAlertTimed(PromptMessages.formatPrompt((short) 8, new Object[]{LocaleManager.getString(R.string.xin_thua)}),
                514);
    }

    private void offerDraw() {
        if (!drawOffered)
            Dialogs.showAlertTimed(
                    PromptMessages.formatPrompt((short) 8, new Object[]{LocaleManager.getString(R.string.cau_hoa)}),
                    515);
    }

    @Override
    public void handleEvent(int event, Map<String, Object> data) {
        super.handleEvent(event, data);

        if (event == 514) {
            onResignReply(data);
        } else if (event == 515) {
            onDrawReply(data);
        } else if (event == 516) {
            sendDrawAnswer(data);
        }
    }

    private void onResignReply(Map<String, Object> data) {
        // The request is sent only when isLastSeat() holds and the dialog's "c" flag is true;
        // state -1 then locks the board.
        if (isLastSeat() && (Boolean) data.get("c")) {
            sendSimpleRequest("xt");
            setState((byte) -1);
        }
    }

    private void onDrawReply(Map<String, Object> data) {
        if (isLastSeat() && (Boolean) data.get("c")) {
            drawOffered = true;
            sendSimpleRequest("ch");
        }
    }

    private void sendDrawAnswer(Map<String, Object> data) {
        b msg = new f();
        // The dialog's "c" flag is forwarded as "a" in the "rch" reply.
        msg.a("a", ((Boolean) data.get("c")).booleanValue());
        sendRequest("rch", msg);
    }

    public void sendMove(byte start, byte finish) {
        b msg = new f();
        msg.a("f", start);
        msg.a("t", finish);
        sendRequest("pc", msg);
        // State -1 locks input right after the move is sent, until the next onTurn.
        setState((byte) -1);
    }

    @Override
    public void onUnknownCommand(String command, b msg) {
        super.onUnknownCommand(command, msg);
        if ("pc".equalsIgnoreCase(command)) {
            applyMove(msg);
        } else if ("ch".equalsIgnoreCase(command)) {
            onDrawRequest(msg);
        } else if ("rch".equalsIgnoreCase(command)) {
            onDrawAnswer(msg);
        }
    }

    private void applyMove(b msg) {
        byte s = msg.e("f");
        byte t = msg.e("t");
        // "nv" and "ev" fall back to -1, and "ct" to false, when the guard on that key fails. The
        // same message then goes to onTurnChanged, which reads its "rt" and "xt" fields.
        byte nt = msg.b("nv") ? msg.e("nv").byteValue() : (byte) -1;
        byte sr = msg.b("ev") ? msg.e("ev").byteValue() : (byte) -1;

        boolean ct = false;
        if (msg.b("ct"))
            ct = msg.d("ct");

        getChessGame().board.applyRemoteMove(s, t, nt, sr, ct);
        if (ct)
            showStatus(LocaleManager.getString(R.string.chieu_tuong));

        getGame().onTurnChanged(msg);
    }

    public void onDrawRequest(b msg) {
        // The dialog opens only while getGame().isStarted() is false; its answer returns as event
        // 516 and is sent by sendDrawAnswer.
        if (!getGame().isStarted())
            Dialogs.showAlertTimed(LocaleManager.getString(R.string.doi_thu_muon_cau_hoa),
                    516);
    }

    public void onDrawAnswer(b msg) {
        // The status is shown every time; the board unlocks only when the game is not started and
        // the current player is the last seat.
        showStatus(LocaleManager.getString(R.string.tu_choi_cau_hoa));
        if (!getChessGame().isStarted()) {
            OnlinePlayer player = (OnlinePlayer) getChessGame().getCurrentPlayer();
            if (player.isLastSeat()) {
                player.setState((byte) 1);
                getChessGame().board.enableInput();
            }
        }
    }

    public ClockPanel getClockPanel() {
        return (ClockPanel) getView();
    }

    public void showTimeLeft(short secondsLeft) {
        // Shows and sets the timer but does not start it; onTurn does that.
        getClockPanel().setTimerVisible(true);
        getClockPanel().timer.setSecondsLeft(secondsLeft);
    }

    @Override
    public void onPlayerMessage(b msg) {
        super.onPlayerMessage(msg);
        getChessGame().board.loadRemotePieces(msg);
    }

}
