/*
 * Plays the level-up particle effect at screen centre and also serves as the panel's automatic
 * dismissal timer. Each act adds delta to the panel's shared elapsed. Once every chip has landed
 * and more than 6 s have passed, it tears the panel down the same way the OK button does. It
 * removes the widgets, disposes its own effect, launches the flying chip, releases landed chips to
 * the seat and moves on to the next result.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

class LevelUpEffect extends Actor {
    final ResultPanel panel;
    private ParticleEffect effect = new ParticleEffect();

    public LevelUpEffect(ResultPanel resultPanel) {
        super();
        this.panel = resultPanel;
        effect.load(Gdx.files.internal("effects/levelup.p"), resultPanel.assets.getFileHandle(""));
        Array<ParticleEmitter> emitters = effect.getEmitters();
        TextureRegion star = resultPanel.assets.getRegion("star_level_up");
        TextureRegion shine = resultPanel.assets.getRegion("shine");
        // Star sizes range from 0.77 to 1 times the star region's height; the two shine emitters
        // use twice the shine height.
        emitters.get(0).getXScale().setHigh((float) (star.getRegionHeight()*0.77), star.getRegionHeight());
        emitters.get(1).getXScale().setHigh(shine.getRegionHeight()*2);
        emitters.get(2).getXScale().setHigh(shine.getRegionHeight()*2);
        effect.setPosition(resultPanel.screenWidth / 2, resultPanel.screenHeight / 2);
        effect.start();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        panel.elapsed += delta;
        if (panel.landedChips.size() == panel.chipCount && panel.elapsed >6) {
            panel.okButton.remove();
            panel.titleLabel.remove();
            panel.amountLabel.remove();
            panel.totalBetBackground.remove();
            panel.totalBetIcon.remove();
            panel.totalBetLabel.remove();
            panel.dimBackground.remove();
            panel.gameIcon.remove();
            panel.levelUpImage.remove();
            effect.dispose();
            panel.showFlyingChip();
            for (int i = 0; i < panel.landedChips.size(); i++) {
                // Staggered by 0.07 s per chip, so the third chip leaves 0.14 s after the first.
                panel.landedChips.get(i).moveToSeat(0.07f * i);
            }
            this.remove();
            panel.showNextResult();
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
