/*
 * Carries the explosion particle effect as an Image with no drawable, so the panel can hide, show
 * and place it like any other actor. setPosition moves the effect along with the actor. The effect
 * is started at construction, but since it advances only inside draw, it runs only once the panel
 * makes the actor visible. FlyingChip's final action disposes it through getEffect.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

class SmokeEffect extends Image {
    final ResultPanel panel;
    private ParticleEffect effect = new ParticleEffect();
    public SmokeEffect(ResultPanel resultPanel) {
        super();
        this.panel = resultPanel;
        effect.load(Gdx.files.internal("effects/explosion.p"),resultPanel.assets.getFileHandle("smoke_small"));
        Array<ParticleEmitter> emitters = effect.getEmitters();
        TextureRegion smoke = resultPanel.assets.getRegion("smoke_small");
        TextureRegion explosion = resultPanel.assets.getRegion("explosion");
        emitters.get(0).getXScale().setHigh(smoke.getRegionHeight()*0.65f, smoke.getRegionHeight()*1.62f);
        emitters.get(1).getXScale().setHigh(explosion.getRegionHeight());
        effect.start();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
