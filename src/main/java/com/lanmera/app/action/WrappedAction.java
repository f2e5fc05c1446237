package com.lanmera.app.action;

import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

/**
 * An action wrapped so that a PositionedGroup runs it ahead of its queued actions.
 */
public class WrappedAction extends DelegateAction {

    @Override
    protected boolean delegate(float delta) {
        return action == null || action.act(delta);
    }
}
