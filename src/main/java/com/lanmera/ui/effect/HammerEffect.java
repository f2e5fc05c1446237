/*
 * Hammer version of the flying-item animation: the image snaps to a start point, glides to a
 * target and fades. A hammer-and-star particle burst and a sound then start at the target. The
 * constructor loads the hammer definition and positions and sizes two emitters with screen scale.
 * act hides the actor, disposes the particles and removes it after 2.4 seconds.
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

public class HammerEffect extends Image {

    ParticleEffect particles;
    private float elapsed=0;


    public HammerEffect(AssetCache assets, TextureRegion region, float x1, float y1, float x2, float y2) {
        super(region);
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("effects/hammer.p"), assets.getFileHandle("hammer"));
        Array<ParticleEmitter> emitters = particles.getEmitters();
        TextureRegion hammer = assets.getRegion("hammer");
        TextureRegion starHammer = assets.getRegion("star_level_up");
        emitters.get(0).getXScale().setHigh(hammer.getRegionWidth());
        // The lowest offset of emitter 0 moves it 30 right and 40 up (scaled) from (x2, y2).
        emitters.get(0).getXOffsetValue().setLow(30*ScreenScale.uniformScale);
        emitters.get(0).getYOffsetValue().setLow(40*ScreenScale.uniformScale);
        // Emitter 1 is sized to 18% of the star region's height; for example, a 100-pixel-tall
        // region gives 18. Its velocity high is a range from 50 to 80, scaled.
        emitters.get(1).getXScale().setHigh((float) (starHammer.getRegionHeight()*0.18));
        emitters.get(1).getVelocity().setHigh(50*ScreenScale.uniformScale,80*ScreenScale.uniformScale);
        particles.setPosition(x2, y2);
        // The image is centred on (x1, y1), takes 0.7 s to glide to (x2, y2) and 0.3 s to fade,
        // and then the particles and sound start.
        this.addAction(Actions.sequence(
                Actions.moveTo(x1 - getWidth() / 2, y1 - getHeight() / 2),
                Actions.moveTo(x2 - getWidth() / 2, y2 - getHeight() / 2, 0.7f),
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        particles.start();
                        SoundPlayer.play("sound/hammer_effect.mp3");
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
        // The particles get about 1.4 s after starting before they are disposed and the actor
        // leaves the stage.
        if (elapsed>2.4f){
            setVisible(false);
            particles.dispose();
            remove();
        }
    }
}
