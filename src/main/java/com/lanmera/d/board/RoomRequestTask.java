/*
 * Timed task that, on each run, hands the board a new request built from the board's current room.
 */
package com.lanmera.d.board;

import a.a.f.h;

import com.lanmera.util2.TimedTask;

class RoomRequestTask extends TimedTask {
    RoomRequestTask(BaseBoard board) {
        super();
        this.board = board;
    }

    final BaseBoard board;

    @Override
    public void run() {
        board.dispatchRequest(new h(board.getRoom()));
    }
}
