/*
 * Base group for the game's widgets. It takes the stage, event handler and asset cache from the
 * Game singleton when constructed, so Game must be set up before any instance exists. setX and
 * setY truncate to whole numbers. Absolute positions are computed by summing the positions of all
 * ancestors. Wrapped actions are placed ahead of the actions already queued.
 */
package com.lanmera.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.action.WrappedAction;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.ui.GameStage;
import com.lanmera.ui.event.EventHandler;

public class PositionedGroup extends Group {
    private GameStage layout = Game.getInstance().getStageManager().getStage();
    protected EventHandler controller = Game.getInstance().getStageManager().getEventHandler();
    protected AssetCache resources = Game.getInstance().getAssets();

    public GameStage getLayout() {
        return layout;
    }

    public EventHandler getController() {
        return controller;
    }

    public void setController(EventHandler controller) {
        this.controller = controller;
    }

    @Override
    public void setX(float x) {
        // The int cast truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
        super.setX((int) x);
    }

    @Override
    public void setY(float y) {
        super.setY((int) y);
    }

    public float getAbsoluteX() {
        return accumulateX(getParent(), getX());
    }

    public float getAbsoluteY() {
        return accumulateY(getParent(), getY());
    }

    /**
     * Stores this group's absolute offset from panel as its local position. For example, an
     * absolute X of 300 and a panel at 120 give 180, which keeps the same stage position once this
     * group is a direct child of panel.
     */
    public void alignTo(PositionedGroup panel) {
        float currentX = getAbsoluteX();
        float currentY = getAbsoluteY();
        setX(currentX - panel.getAbsoluteX());
        setY(currentY - panel.getAbsoluteY());
    }

    public void setAbsolutePosition(float x, float y) {
        Group parent = getParent();
        // Subtracts the parent's absolute position, which is its own X plus all its ancestors'.
        // For example, a parent at 100 inside a group at 50, with a target of 200, gives a local X
        // of 50.
        float px = parent != null ? x - accumulateX(parent.getParent(), parent.getX()) : x;
        float py = parent != null ? y - accumulateY(parent.getParent(), parent.getY()) : y;
        setPosition(px, py);
    }

    public float distanceX(PositionedGroup other) {
        // A null other is treated as the origin, so the result is just this group's absolute X.
        return getAbsoluteX() - (other != null ? other.getAbsoluteX() : 0);
    }

    public float distanceY(PositionedGroup other) {
        return getAbsoluteY() - (other != null ? other.getAbsoluteY() : 0);
    }

    /**
     * Recursively adds each ancestor's X up to the root, including the root group's own position.
     */
    private float accumulateX(Group parent, float currentX) {
        float x = currentX;
        if (parent != null) {
            x += parent.getX();
            Group p = parent.getParent();
            if (p != null) {
                x = accumulateX(p, x);
            }
        }
        return x;
    }

    private float accumulateY(Group parent, float currentY) {
        float y = currentY;
        if (parent != null) {
            y += parent.getY();
            Group p = parent.getParent();
            if (p != null) {
                y = accumulateY(p, y);
            }
        }
        return y;
    }

    public void runEffect(Action action) {
        WrappedAction effect = ActionFactory.wrap(action);
        effect.setActor(this);
        // The wrapped action acts once with this frame's delta and is never added to the action
        // list, so it advances by only that single step.
        effect.act(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void addAction(Action action) {
        if (action instanceof WrappedAction) {
            action.setActor(this);
            // The actor is set here and the action is inserted at index 0, so it acts before
            // actions that were added earlier.
            getActions().insert(0, action);
        } else {
            super.addAction(action);
        }
    }
}
