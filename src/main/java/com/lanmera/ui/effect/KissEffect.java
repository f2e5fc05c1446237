/*
 * Animates a kiss from one point to another. The image jumps centred onto the start point, moves
 * centred onto the end point over 0.7 s and fades out over 0.3 s. It then starts a particle burst
 * at the end point and plays a sound. The particle effect advances only inside draw, using the
 * frame's delta time. act counts time from the first frame; after 2.2 s it hides the actor,
 * disposes the effect and removes the actor, which leaves about 1.2 s for the burst.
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

public class KissEffect extends Image {
    ParticleEffect effect = new ParticleEffect();
    private float elapsed = 0;
    public KissEffect(AssetCache assets,TextureRegion region, float startXPosition, float startYPosition, float endXPosition, float endYPosition) {
        super(region);
        effect.load(Gdx.files.internal("effects/kiss.p"), assets.getFileHandle("heart"));
        Array<ParticleEmitter> emitters = effect.getEmitters();
        TextureRegion heartRegion = assets.getRegion("heart");
        TextureRegion kissRegion = assets.getRegion("kiss");
        // Emitter 0 is sized from the kiss region and emitter 1 from 0.61 of the heart region, so
        // the loaded effect needs at least two emitters.
        emitters.get(0).getXScale().setHigh(kissRegion.getRegionHeight());
        emitters.get(1).getXScale().setHigh((float) (heartRegion.getRegionHeight()*0.61));
        emitters.get(1).getVelocity().setHigh(40*ScreenScale.uniformScale,80*ScreenScale.uniformScale);
        effect.setPosition(endXPosition,endYPosition);
        addAction(Actions.sequence(Actions.moveTo(startXPosition - getWidth() / 2, startYPosition - getHeight() / 2),
                Actions.moveTo(endXPosition - getWidth() / 2, endYPosition - getHeight() / 2, 0.7f),
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        effect.start();
                        SoundPlayer.play("sound/kiss_effect.mp3");
                    }
                })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        if(elapsed > 2.2f){
            setVisible(false);
            effect.dispose();
            remove();
        }
    }
}
