/*
 * GameScreen whose controller is a LocalGame instead of an OnlineGame.
 */
package com.lanmera.xiangqi.local;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.xiangqi.online.GameScreen;

public class LocalGameScreen extends GameScreen {

    @Override
    public BaseBoard createController() {
        return new LocalGame();
    }

}
