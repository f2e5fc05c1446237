/*
 * OnlineGame controller whose board turn starts at 0 instead of 1.
 */
package com.lanmera.xiangqi.local;

import com.lanmera.xiangqi.online.OnlineGame;

public class LocalGame extends OnlineGame {

    public LocalGame() {
        super();
        board.turn = 0;
    }

}
