/*
 * Shows a looping shine particle effect, using an Image with no drawable as its scene2d anchor.
 * The constructor loads the effect with images from the panel's assets and sizes three emitters
 * from region heights. It then starts the effect at once. Positioning goes through setPosition,
 * which keeps the effect on the actor's point, and draw advances and paints the effect every
 * frame.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

class ShineEffect extends Image {
	final ResultPanel context;

	private ParticleEffect effect = new ParticleEffect();

	public ShineEffect(ResultPanel context) {
		super();
		this.context = context;

		effect.load(Gdx.files.internal("effects/shine.p"), context.assets.getFileHandle("shine_white"));
		Array<ParticleEmitter> emitters = effect.getEmitters();
		TextureRegion shineRegion = context.assets.getRegion("shine_white");
		TextureRegion particleRegion = context.assets.getRegion("particle");
		// Sizes scale with the image height. Example: a height of 100 gives emitter 0 widths of 51
		// to 260.
		emitters.get(0).getXScale().setHigh((float)(shineRegion.getRegionHeight() * 2.60));
		emitters.get(0).getXScale().setLow((float)(shineRegion.getRegionHeight() * 0.51));
		emitters.get(1).getXScale().setHigh((float)(shineRegion.getRegionHeight() * 1.53));
		emitters.get(1).getXScale().setLow((float)(shineRegion.getRegionHeight() * 0.26));
		// Only the upper bound is set for the third emitter.
		emitters.get(2).getXScale().setHigh((float)(particleRegion.getRegionHeight() * 4.7));

		effect.start();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Only this two-argument setter moves the effect.
		effect.setPosition(x, y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		effect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	/**
	 * Exposes the live effect, so callers share its state.
	 */
	public ParticleEffect getEffect() {
		return effect;
	}

}
