/*
 * Moves a chip along a chain of paths, one segment at a time, and then holds it until the panel
 * sends it to the seat. Progress grows by a fixed step per act call, with larger steps on later
 * segments. At the end, the chip goes straight to the seat if the panel is already collected;
 * otherwise it joins landedChips for the OK button or LevelUpEffect to release.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.util2.SoundPlayer;

class MoneyChip extends Image {
    final ResultPanel panel;
    float progress = 0;
    final Vector2 position = new Vector2();
    private boolean flying = true;
    int segment=0;
    Array<Path<Vector2>> paths;

    public MoneyChip(ResultPanel resultPanel, TextureRegion region, Array paths) {
        super(region);
        panel = resultPanel;
        this.paths = paths;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (flying) {
            // Steps of 0.04, 0.05 and 0.07 give about 25, 20 and 15 frames for the three arcs
            // ResultPanel builds.
            if(segment == 0){
                progress = progress + 0.04f;
            }else if(segment == 1){
                progress = progress + 0.05f;
            }else if(segment == 2){
                progress = progress + 0.07f;
            }
            paths.get(segment).valueAt(position, progress);
            setPosition(position.x, position.y);
            if (progress >= 1) {
                segment++;
                progress = 0;
                if(segment >paths.size-1){
                    flying = false;
                    if(panel.collected){
                        moveToSeat(0);
                    }else{
                        panel.landedChips.add(this);
                    }
                }
            }
        }
    }

    public  void moveToSeat(float delay){
        // After the delay, moves to the seat's corner in 0.5 s, hides, plays the sound and removes
        // itself.
        addAction(ActionFactory.sequence(ActionFactory.delay(delay),ActionFactory.moveTo(panel.seat.getX(), panel.seat.getY(), 0.5f),ActionFactory.hide(),ActionFactory.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound/chipsshow.mp3");
                remove();
            }
        })));
    }
}
