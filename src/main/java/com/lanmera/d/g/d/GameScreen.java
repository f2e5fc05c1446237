package com.lanmera.d.g.d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.lanmera.core.Game;
import com.lanmera.core.GameConfig;
import com.lanmera.network.events.EventProcessor;
import com.lanmera.ui.GameStage;

/**
 * The screen of the joined table. create() builds the stage of the game being played (by its
 * index in util2.GameConfig.gameCodes); each frame hands the queued server events to the board,
 * then acts and draws the stage.
 */
public class GameScreen implements Screen {

    /**
     * The stage class of each game code, 0 (phom) to 14 (mau binh).
     */
    static final String[] STAGES = {
            "com.lanmera.card.meld.ActionMenu",
            "com.lanmera.d.e.b.c.a.upcard.UpCardLayout",
            "com.lanmera.d.e.b.baucua.ThreeCardTableView",
            "com.lanmera.game.room.cards.table.betting.lieng.LiengTableView",
            "com.lanmera.ingame.table.TableScreen",
            "com.lanmera.table.base.TableScreen",
            "com.lanmera.table.play.PlayScreen",
            "com.lanmera.table.bonus.BonusScreen",
            "com.lanmera.baucua.BauCuaDice",
            "com.lanmera.xiangqi.local.LocalGameScreen",
            "com.lanmera.xiangqi.online.GameScreen",
            "com.lanmera.d.e.b.c.a.bet.BetLayout",
            "com.lanmera.d.e.b.baucua.table.RoomTableFactory",
            "com.lanmera.d.e.b.baucua.table.bet.BetTotalPanel",
            "com.lanmera.cards.arrange.MauBinhBoard"
    };

    /**
     * Set by MainGame: the time from startTime to the first table frame is printed once.
     */
    public static boolean printPending;
    public static long startTime;

    private final GameStage stage;
    private final EventProcessor processor;

    public GameScreen(GameStage stage) {
        this.stage = stage;
        this.processor = stage.getGameController() != null ? new EventProcessor(stage.getGameController()) : null;
    }

    public static GameScreen create() {
        String name = STAGES[GameConfig.getInstance().getGameIndex()];
        try {
            return new GameScreen((GameStage) Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("table stage " + name, e);
        }
    }

    public GameStage getView() {
        return stage;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        Game.getInstance().getStageManager().setStageReady();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (processor != null) {
            processor.processEvents();
        }
        stage.act(delta);
        stage.draw();
        if (printPending) {
            printPending = false;
            System.out.println("--------->first table frame: " + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stage.onResize();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
