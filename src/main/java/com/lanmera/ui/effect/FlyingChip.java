/*
 * Flies the player's avatar chip along a cubic Bezier arc and then sends it to the seat.
 * ResultPanel creates it hidden and sets moving through showFlyingChip; act then advances progress
 * by a fixed step per frame, independent of delta. When the arc ends, the chip disposes and
 * removes the panel's burst and smoke effects along with itself.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.ScreenScale;

class FlyingChip extends Image {
    boolean moving = false;
    final ResultPanel panel;
    Path<Vector2> path;
    final Vector2 position = new Vector2();
    float progress = 0;
    /**
     * Added to progress on each act call; once progress passes 0.2 it drops to 0.012, so about ten
     * fast steps come before roughly 65 slow ones.
     */
    float speed = 0.02f;

    public FlyingChip(ResultPanel resultPanel) {
        super();
        this.panel = resultPanel;
        setSize(panel.iconSize, panel.iconSize);
        // Matches the game icon's position, so the chip starts on top of the icon.
        setPosition((panel.screenWidth - panel.iconSize) / 2, (panel.screenHeight - panel.iconSize) / 2 - 15*ScreenScale.uniformScale);
        // A centred origin makes the later scaleTo grow and shrink about the chip's middle.
        setOrigin(getWidth()/2,getHeight()/2);
        // Ends 80 scaled units to the right at the starting height, with both control points
        // raised by flyArcHeight.
        path = new Bezier(
                new Vector2(getX(), getY()),
                new Vector2(getX() + 10*ScreenScale.uniformScale, getY() +  panel.flyArcHeight),
                new Vector2(getX() + 70*ScreenScale.uniformScale, getY() + panel.flyArcHeight),
                new Vector2(getX() + 80*ScreenScale.uniformScale, getY()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (moving) {
            if(progress > 0.2f){
                speed = 0.012f;
            }
            progress = progress + speed;
            path.valueAt(position, progress);
            setPosition(position.x, position.y);
            if (progress > 1) {
                moving = false;
                if (panel.effectBurst != null && panel.smokeEffect != null) {
                    panel.effectBurst.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
                    panel.effectBurst.setVisible(true);
                    // Grows to double size over 2.7 s, moves centred onto the seat over 0.7 s,
                    // then shrinks and fades over 0.5 s before the cleanup runs.
                    addAction(ActionFactory.sequence(ActionFactory.scaleTo(2, 2,2.7f),
                            ActionFactory.moveTo(panel.seat.getX()+(panel.seat.getWidth()-getWidth())/2, panel.seat.getY()+(panel.seat.getHeight()-getHeight())/2, 0.7f),
                            ActionFactory.parallel(ActionFactory.scaleTo(0, 0,0.5f), ActionFactory.fadeOut(0.5f)),
                            ActionFactory.run(new Runnable() {
                                @Override
                                public void run() {
                                    remove();
                                    panel.effectBurst.getEffect().dispose();
                                    panel.smokeEffect.getEffect().dispose();
                                    panel.effectBurst.remove();
                                    panel.smokeEffect.remove();
                                }
                            })));
                }
            }
        }
    }
}
