/*
 * Loops an array of texture regions forever and draws the current frame at the actor's position,
 * at the region's own size. The frame is picked from wall-clock time since construction, and the
 * clock restarts each time the actor is made visible.
 */
package com.lanmera.app.ui.widget.anim;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimatedActor extends Actor {
    private Animation<TextureRegion> animation;
    private long startTime;

    public AnimatedActor(float interval, TextureRegion[] frames) {
        animation = new Animation(interval, frames);
        animation.setPlayMode(Animation.PlayMode.LOOP);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible)
            startTime = System.currentTimeMillis();
        super.setVisible(visible);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Elapsed milliseconds become seconds. For example, with interval 0.1, 3 frames and 250 ms
        // elapsed, frame 2 is chosen, and LOOP wraps 350 ms back to frame 0.
        TextureRegion r = animation.getKeyFrame((System.currentTimeMillis() - startTime) / 1000.0F);
        batch.draw(r, getX(), getY());
    }
}
