package com.lanmera.core;

import com.lanmera.d.board.BaseBoard;
import com.lanmera.ui.GameStage;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;

/**
 * Holds the table stage being shown and routes the widgets' UI events to its board: a simple
 * event is a button id (BaseBoard.onButtonClicked), a mapped event an id with values
 * (BaseBoard.onDialogResult). While a new stage is being built, server events wait.
 */
public class StageManager implements EventHandler {

    private GameStage stage;
    private boolean changingStage;

    public void setCurrentStage(GameStage stage) {
        this.stage = stage;
        this.changingStage = true;
    }

    /**
     * Called once the current stage is built and shown.
     */
    public void setStageReady() {
        this.changingStage = false;
    }

    public GameStage getStage() {
        return stage;
    }

    public boolean isChangingStage() {
        return changingStage;
    }

    public EventHandler getEventHandler() {
        return this;
    }

    public EventHandler getDispatcher() {
        return this;
    }

    @Override
    public void handle(SimpleEvent event) {
        BaseBoard board = stage != null ? stage.getGameController() : null;
        if (board != null) {
            board.onButtonClicked(event.getType());
        }
    }

    @Override
    public void handle(MappedEvent event) {
        BaseBoard board = stage != null ? stage.getGameController() : null;
        if (board != null) {
            board.onDialogResult(event.getType(), event.getData());
        }
    }
}
