/*
 * Game controller that feeds server messages into a ChessBoard and the OnlinePlayer seats. The
 * constructor creates the board with turn 1. Player changes and the playing phase load positions
 * and clock values, and turn changes update the mover's clock and latch a draw-request flag. The
 * result phase locks the board, stops and hides every clock, and clears the flag.
 */
package com.lanmera.xiangqi.online;

import com.e.b.a.a.b;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.util2.SoundPlayer;

import java.util.ArrayList;

public class OnlineGame extends BaseBoard {

    private boolean drawRequested = false;

    public ChessBoard board;

    public OnlineGame() {
        super();
        this.setPendingPhase((byte) 5);
        board = new ChessBoard(this);
        board.turn = 1;
    }

    @Override
    public GamePlayer createCell() {
        return new OnlinePlayer(this);
    }

    @Override
    public void onPlayersChanged(byte[] ids, b msg) {
        super.onPlayersChanged(ids, msg);
        board.loadPosition(ids, msg);
        applyTimes(ids, msg);

    }

    /**
     * "rtl" is read as a list paired by index with ids, so its i-th value goes to the seat with
     * ids[i]. Seats that are not found are skipped, and a null ids or list does nothing.
     */
    private void applyTimes(byte[] ids, b msg) {
        ArrayList<Short> rtl = (ArrayList) msg.m("rtl");
        if (ids == null || rtl == null)
            return;

        for (int i = 0; i < ids.length; i++) {
            OnlinePlayer player = (OnlinePlayer) (findCellById((int) ids[i]));
            if (player != null)
                player.showTimeLeft(rtl.get(i).shortValue());
        }
    }

    @Override
    public void clearBoard() {
        super.clearBoard();
        board.reset();
    }

    @Override
    public void onPlayingPhase(b msg) {
        // Unless getPhase2() is 3, the game start runs and the "pl" position loads before the base
        // class handles the phase.
        if (getPhase2() != 3) {
            onGameStarted(msg);
            applyTargetFromMessage(msg);
        }

        super.onPlayingPhase(msg);

        if (getSecondary().isCurrentSeat()) {
            SoundPlayer.play("sound/getturn.mp3");

        }

        if (msg.b("rt")) {
            short rt = msg.f("rt");
            for (int i = 0; i < getSeats().size(); i++) {
                OnlinePlayer player = (OnlinePlayer) (getSeats().get(i));

                player.showTimeLeft(rt);
            }
        }
        board.updateGiveUpButton();
    }

    protected void applyTargetFromMessage(b msg) {
        byte pl[] = msg.l("pl");
        if (pl != null) {
            board.loadPosition(pl, msg);
        }
    }

    @Override
    public void onTurnChanged(b msg) {
        if (getSecondary() != null && msg.b("rt")) {
            ((OnlinePlayer) getSecondary()).showTimeLeft(msg.f("rt").shortValue());
        }

        // Once drawRequested is true, later "xt" values are ignored until onResultPhase clears it;
        // the menu is rebuilt only when the flag turns true.
        if (msg.b("xt") && !drawRequested) {
            drawRequested = msg.d("xt");
            if (drawRequested)
                refreshMenu();
        }
        super.onTurnChanged(msg);
    }

    @Override
    public void onResultPhase(b msg) {
        super.onResultPhase(msg);

        board.disableInput();
        board.setGiveUpVisible(false);
        for (int i = 0; i < getSeats().size(); i++) {
            OnlinePlayer player = (OnlinePlayer) (getSeats().get(i));

            player.getClockPanel().timer.stop();
            player.getClockPanel().setTimerVisible(false);
        }

        drawRequested = false;
    }

    @Override
    protected void onButtonsComputed(ArrayList<Integer> buttons) {
        super.onButtonsComputed(buttons);
        if (isPhaseNotStart() && canActOnTarget()) {
            if (drawRequested) {
                // Each insert goes to the front, so the list starts with 523, then 521.
                buttons.add(0, 521);
                buttons.add(0, 523);
            }
        }
    }

}
