/*
 * Flying-item animation: an image jumps to one point, glides to another, fades out, and then a
 * particle burst and a sound start at the destination. The constructor loads the beer particle
 * definition, tunes the first two emitters to screen scale, and queues a scene2d action sequence.
 * draw paints the image and then the particles each frame. act counts elapsed time and detaches
 * the actor after 2.4 seconds.
 */
package com.lanmera.ui.effect;

import android.util.Log;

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

public class BeerEffect extends Image {

    ParticleEffect particles;
    private float elapsed=0;

    public BeerEffect(AssetCache assets, TextureRegion region, float x1, float y1, float x2, float y2) {
        super(region);
        particles = new ParticleEffect();
        Log.i("BeerEffect.BeerEffect", "--------> "+region.toString());
        particles.load(Gdx.files.internal("effects/beer.p"), assets.getFileHandle("beer-left"));
        Array<ParticleEmitter> emitters = particles.getEmitters();
        TextureRegion regionRight = assets.getRegion("beer-right");
        // Emitters 0 and 1 are tuned as mirror images: the same x-scale high, opposite velocity
        // highs (+400 and -400 scaled) and opposite x-offset lows (-90 and +90 scaled). The
        // indexes assume the definition holds at least two emitters.
        emitters.get(0).getXScale().setHigh(regionRight.getRegionWidth());
        emitters.get(0).getVelocity().setHigh(ScreenScale.uniformScale*400);
        emitters.get(0).getXOffsetValue().setLow(-ScreenScale.uniformScale*90);
        emitters.get(1).getXScale().setHigh(regionRight.getRegionWidth());
        emitters.get(1).getVelocity().setHigh(-ScreenScale.uniformScale*400);
        emitters.get(1).getXOffsetValue().setLow(ScreenScale.uniformScale*90);

        // The particles are placed at (x2, y2) itself, while the image is centred on that point.
        particles.setPosition(x2, y2);
        // The first moveTo has no duration, so the image snaps to be centred on (x1, y1). It then
        // glides for 0.7 s to be centred on (x2, y2) and fades for 0.3 s, so the particles and
        // sound start about 1.0 s in.
        this.addAction(Actions.sequence(
                Actions.moveTo(x1 - getWidth() / 2, y1 - getHeight() / 2),
                Actions.moveTo(x2 - getWidth() / 2, y2 - getHeight() / 2, 0.7f),
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        particles.start();
                        SoundPlayer.play("sound/beer_effect.mp3");
                    }
                })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Particles advance by the graphics frame delta, not by act's delta, so they only update
        // on frames where this actor is drawn.
        particles.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed+=delta;
        // At 2.4 s the particles have run for about 1.4 s; they are disposed and the actor is
        // detached from its parent.
        if (elapsed>2.4f){
            setVisible(false);
            particles.dispose();
            remove();
        }
    }
}
