/*
 * Countdown widget showing an icon and an m:ss label. setSecondsLeft sets and displays the value,
 * and start and stop switch counting on and off. draw, called every frame, subtracts one second
 * whenever at least 1000 ms have passed since the last tick.
 */
package com.lanmera.xiangqi.online;

import com.lanmera.core.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;

public class ChessTimer extends PositionedGroup {

    private Image timeIcon = Game.getInstance().getAssets().createImage("co_cotuong_time");
    private Label timeLabel = Game.getInstance().getAssets().createLabel("", Game.getInstance().getAssets().labelStyle);
    private short secondsLeft;
    private long lastTick;
    private boolean running;

    public ChessTimer() {
        timeLabel.setPosition(timeIcon.getWidth() + 7.0f * ScreenScale.scaleY,
                (int) (timeIcon.getHeight() / 2.0f));

        addActor(timeIcon);
        addActor(timeLabel);
    }

    private String formatTime() {
        // Seconds below 10 get a leading zero, so 125 shows as 2:05.
        int secLeft = secondsLeft % 60;
        return (secondsLeft / 60) + ":"
                + ((secLeft < 10) ? ("0" + secLeft) : ((Object) secLeft));
    }

    public void setSecondsLeft(short currentTimeInSeconds) {
        this.secondsLeft = currentTimeInSeconds;
        timeLabel.setText(formatTime());
    }

    public void start() {
        running = true;
        // Resetting the baseline keeps time spent stopped from being counted.
        lastTick = System.currentTimeMillis();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The clock stops once the value reaches zero, checked before counting.
        if (secondsLeft <= 0)
            stop();
        if (running) {
            long nowTime = System.currentTimeMillis();
            // At most one second is taken per frame and lastTick jumps to now, so a 2500 ms gap
            // between frames lowers the count by only one.
            if (nowTime - lastTick >= 1000) {
                lastTick = nowTime;
                secondsLeft--;
                timeLabel.setText(formatTime());
            }
        }
    }
}
