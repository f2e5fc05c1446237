package com.lanmera.core;

import com.lanmera.d.g.d.GameScreen;

/**
 * The running table: the screen the loader attached last.
 */
public class GameSession {

    private GameScreen scene;

    public GameScreen getScene() {
        return scene;
    }

    public void setScene(GameScreen scene) {
        this.scene = scene;
    }
}
