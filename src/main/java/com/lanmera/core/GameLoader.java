package com.lanmera.core;

import com.lanmera.d.g.d.GameScreen;

/**
 * Tells the loading screen when the table can be built (the assets are set up), and hands the
 * table screen it then shows to the session.
 */
public class GameLoader {

    private final Game game;
    private boolean ready;

    public GameLoader(Game game) {
        this.game = game;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready && game.getAssets() != null && game.getAssets().isInitialized();
    }

    public void attach(GameSession session) {
        if (game.getScreen() instanceof GameScreen) {
            session.setScene((GameScreen) game.getScreen());
        }
    }

    public void reset() {
        ready = false;
    }
}
