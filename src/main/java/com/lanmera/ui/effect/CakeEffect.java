/*
 * Cake version of the flying-item animation: the image jumps, glides and fades, then a particle
 * burst starts at the target. Two emitters are sized from the heights of the cake regions. Unlike
 * the sibling effects, the sound is fired from act at 1.8 s rather than from the action sequence.
 * Two latches keep the sound and the particle dispose to one call each before the actor is removed
 * after 2.9 s.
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

public class CakeEffect extends Image {

    ParticleEffect particles;
    private float elapsed =0;

    /**
     * Latch so the sound fires on the first frame past 1.8 s and not on every later frame.
     */
    private boolean soundPlayed =false;
    /**
     * Latch so dispose runs only once, even if act passes the 2.9 s check more than once.
     */
    private boolean particlesDisposed =false;
    public CakeEffect(AssetCache assets, TextureRegion region, float x1, float y1, float x2, float y2) {
        super(region);
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("effects/cake.p"), assets.getFileHandle("cake-before"));
        Array<ParticleEmitter> emitters = particles.getEmitters();
        TextureRegion item = assets.getRegion("cake_after");
        TextureRegion item1 = assets.getRegion("cake-before");
        // Emitter 0 takes the height of the after-cake region and emitter 1 the height of the
        // before-cake region as its x-scale high. Only emitter 1's velocity changes, to 300
        // scaled.
        emitters.get(0).getXScale().setHigh(item.getRegionHeight());
        emitters.get(1).getXScale().setHigh(item1.getRegionHeight());
        emitters.get(1).getVelocity().setHigh(300*ScreenScale.uniformScale);
        particles.setPosition(x2, y2);
        // The image snaps to be centred on (x1, y1), glides for 0.7 s to (x2, y2), fades for 0.3
        // s, and then starts the particles at about 1.0 s.
        this.addAction(Actions.sequence(
                Actions.moveTo(x1 - getWidth() / 2, y1 - getHeight() / 2),
                Actions.moveTo(x2 - getWidth() / 2, y2 - getHeight() / 2, 0.7f),
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        particles.start();
                    }
                })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        particles.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed+=delta;
        // The sound comes about 0.8 s after the particles start, part-way through the 2.9 s life.
        if (elapsed>1.8f && !soundPlayed){
            soundPlayed=true;
            SoundPlayer.play("sound/cake_effect.mp3");
        }
        // After 2.9 s the image is hidden, the particles are released and the actor leaves its
        // parent.
        if (elapsed>2.9f){
            setVisible(false);
            if (!particlesDisposed){
                particlesDisposed=true;
                particles.dispose();
            }
            remove();
        }
    }
}
