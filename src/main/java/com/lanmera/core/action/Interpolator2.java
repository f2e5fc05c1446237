package com.lanmera.core.action;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * A callback run as an action on each card of an animated hand: getValue hands out one action per
 * card, each calling this one's act with that card as its actor.
 */
public abstract class Interpolator2 extends Action {

    public Action getValue() {
        return new Action() {
            @Override
            public boolean act(float delta) {
                Interpolator2.this.setActor(getActor());
                return Interpolator2.this.act(delta);
            }
        };
    }
}
