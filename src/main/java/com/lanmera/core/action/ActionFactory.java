/*
 * Static shorthands for libGDX scene2d actions that table widgets chain onto actors. Each method
 * passes straight to the matching Actions factory, which draws the action from libGDX's pools.
 * wrap also gives the pooled WrappedAction its inner action.
 */
package com.lanmera.core.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.lanmera.app.action.WrappedAction;

/**
 * The scene2d actions the table widgets build, under the names they call.
 */
public class ActionFactory {

    /**
     * Without a duration the move takes no time, so the actor jumps to (x, y) when the action
     * first acts.
     */
    public static MoveToAction moveTo(float x, float y) {
        return Actions.moveTo(x, y);
    }

    public static MoveToAction moveTo(float x, float y, float duration) {
        return Actions.moveTo(x, y, duration);
    }

    /**
     * A null interpolation leaves the move linear, since libGDX's temporal actions only apply one
     * when it is set.
     */
    public static MoveToAction moveTo(float x, float y, float duration, Interpolation interpolation) {
        return Actions.moveTo(x, y, duration, interpolation);
    }

    /**
     * Without a duration the scale is set at once, e.g. scaleTo(2, 2) doubles the actor on its
     * next act.
     */
    public static ScaleToAction scaleTo(float x, float y) {
        return Actions.scaleTo(x, y);
    }

    public static ScaleToAction scaleTo(float x, float y, float duration) {
        return Actions.scaleTo(x, y, duration);
    }

    public static ScaleToAction scaleTo(float x, float y, float duration, Interpolation interpolation) {
        return Actions.scaleTo(x, y, duration, interpolation);
    }

    /**
     * Rotates to an absolute angle in degrees, not by an offset.
     */
    public static RotateToAction rotateTo(float rotation, float duration, Interpolation interpolation) {
        return Actions.rotateTo(rotation, duration, interpolation);
    }

    /**
     * Sets the actor's colour alpha, 0 fully transparent to 1 opaque.
     */
    public static AlphaAction alpha(float a) {
        return Actions.alpha(a);
    }

    public static AlphaAction alpha(float a, float duration, Interpolation interpolation) {
        return Actions.alpha(a, duration, interpolation);
    }

    /**
     * Animates alpha from its current value to 1. An actor already at alpha 1 shows no change, so
     * callers set alpha(0) first for a visible fade.
     */
    public static AlphaAction fadeIn(float duration) {
        return Actions.fadeIn(duration);
    }

    /**
     * Animates alpha from its current value to 0; the actor stays in the stage, so pairing it with
     * a removal is up to the caller.
     */
    public static AlphaAction fadeOut(float duration) {
        return Actions.fadeOut(duration);
    }

    /**
     * Holds no inner action, so inside a sequence it only pauses for duration seconds before the
     * next step.
     */
    public static DelayAction delay(float duration) {
        return Actions.delay(duration);
    }

    /**
     * Runs the actions one after another, while parallel runs them together and finishes when the
     * last one does.
     */
    public static SequenceAction sequence(Action... actions) {
        return Actions.sequence(actions);
    }

    public static ParallelAction parallel(Action... actions) {
        return Actions.parallel(actions);
    }

    /**
     * The runnable is called once, on the stage's act, when a sequence reaches it.
     */
    public static RunnableAction run(Runnable runnable) {
        return Actions.run(runnable);
    }

    /**
     * Visibility changes at once, so in a sequence it takes effect exactly at that step.
     */
    public static VisibleAction visible(boolean visible) {
        return Actions.visible(visible);
    }

    public static VisibleAction hide() {
        return Actions.hide();
    }

    public static VisibleAction show() {
        return Actions.show();
    }

    /**
     * Removes the given action from the actor (nothing when it is null).
     */
    public static RemoveAction resetAction(Action action) {
        return Actions.removeAction(action);
    }

    /**
     * Runs the action once every action the actor had when this was added has finished.
     */
    public static AfterAction after(Action action) {
        return Actions.after(action);
    }

    /**
     * The instance comes from the libGDX pool like the others, so the inner action must be set on
     * each call, replacing whatever a reused instance held.
     */
    public static WrappedAction wrap(Action action) {
        WrappedAction wrapped = Actions.action(WrappedAction.class);
        wrapped.setAction(action);
        return wrapped;
    }
}
