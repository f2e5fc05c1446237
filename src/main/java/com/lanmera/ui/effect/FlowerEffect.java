/*
 * Flower version of the flying-item animation: the image snaps to a start point, glides to a
 * target, fades, and then a heart-and-flower particle burst plus a sound start there. The
 * constructor loads the flower definition and tunes the first two emitters. draw renders the image
 * and then the particles. act removes the actor after 2.9 seconds.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.util2.SoundPlayer;

public class FlowerEffect extends Image {

    ParticleEffect particles;
    private float elapsed =0;


    public FlowerEffect(AssetCache assets, TextureRegion region, float x1, float y1, float x2, float y2) {
        super(region);
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("effects/flower.p"), assets.getFileHandle("flower"));
        Array<ParticleEmitter> emitters = particles.getEmitters();
        TextureRegion heart = assets.getRegion("heart");
        TextureRegion flower = assets.getRegion("flower");
        // Emitter 0 is sized by the heart region's height and slowed to 50 scaled velocity.
        // Emitter 1 is sized by the flower region's width.
        emitters.get(0).getXScale().setHigh(heart.getRegionHeight());
        emitters.get(0).getVelocity().setHigh(50*ScreenScale.uniformScale);
        emitters.get(1).getXScale().setHigh(flower.getRegionWidth());
        particles.setPosition(x2, y2);
        // The image is centred on (x1, y1), glides for 0.7 s to (x2, y2), fades for 0.3 s, and the
        // particles and sound start about 1.0 s in.
        this.addAction(Actions.sequence(
                Actions.moveTo(x1 - getWidth() / 2, y1 - getHeight() / 2),
                Actions.moveTo(x2 - getWidth() / 2, y2 - getHeight() / 2, 0.7f),
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        particles.start();
                        SoundPlayer.play("sound/flower_effect.mp3");
                    }
                })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The particles use the frame delta, so they only progress while the actor is being drawn.
        particles.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed+=delta;
        // The 2.9 s limit leaves the particles about 1.9 s of run time before they are disposed
        // and the actor is removed.
        if (elapsed>2.9f){
            setVisible(false);
            particles.dispose();
            remove();
        }
    }
}
