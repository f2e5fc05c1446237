/*
 * Flies an icon from a start point to an end point, then fires a rocket particle burst and sound
 * at the end point. The constructor queues one scene2d action sequence: snap the icon's centre to
 * the start, turn it toward the target over 0.3 s, fly for 0.7 s, fade out for 0.3 s, then start
 * the effect. Each frame, draw paints the icon and then the effect. act removes the actor once 3.2
 * s have passed.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.util2.SoundPlayer;

public class RocketImage extends Image {

	private float elapsed = 0;

	ParticleEffect effect;

	public RocketImage(AssetCache assets, TextureRegion iconTextureRegion, float startX, float startY, float endX,
			float endY) {

		super(iconTextureRegion);

		// Centre origin so the turn pivots about the icon's middle.
		setOrigin(getWidth() / 2, getHeight() / 2);
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("effects/rocket.p"), assets.getFileHandle("rocket_effect_ico"));
		Array<ParticleEmitter> emitters = effect.getEmitters();
		TextureRegion region = assets.getRegion("rocket_effect_ico");
		// The first emitter's widest particle is 1.2 times the effect image's width.
		emitters.get(0).getXScale().setHigh((float)(region.getRegionWidth() * 1.2));

		// The burst starts only on arrival, so it sits at the end point from the outset.
		effect.setPosition(endX, endY);
		// b lies straight above a, so the first atan2 is 0 and the result is minus the heading to
		// c. Example: a target due right gives atan2(dx, 0) = 90, so the angle is -90.
		double angle = computeAngle(new Vector2(startX, startY), new Vector2(startX, startY + getHeight() / 2), new Vector2(endX, endY));

		// Half the size is subtracted so the icon's centre, not its corner, lands on each point.
		addAction(Actions.sequence(Actions.moveTo(startX - getWidth() / 2, startY - getHeight() / 2),
				Actions.rotateTo((float)angle, 0.3f),
				Actions.moveTo(endX - getWidth() / 2, endY - getHeight() / 2, 0.7f), Actions.fadeOut(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						effect.start();
						SoundPlayer.play("sound/rocket.mp3");

					}

				})));

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect advances by the frame time here, not in act.
		effect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		// The sequence takes 1.3 s, which leaves about 1.9 s for the burst before disposal.
		if (elapsed > 3.2f) {
			setVisible(false);
			effect.dispose();
			remove();
		}
	}

	// Angle in degrees between the direction a->b and the direction a->c.
	private double computeAngle(Vector2 a, Vector2 b, Vector2 c) {

		return Math.toDegrees(
				Math.atan2(b.x - a.x, b.y - a.y) - Math.atan2(c.x - a.x, c.y - a.y));
	}
}
