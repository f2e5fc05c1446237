/*
 * Shows a two-digit number centred over an icon, and can run it as a per-second countdown through
 * the game's scheduler. startCountdown builds the repeating task, shows the group and sets the
 * start value; each tick then decrements count and relabels. The final tick dismisses the counter
 * and notifies both the stage's game controller and the event handler. dismiss and cancelTimer
 * stop whichever task was created last.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lanmera.core.Game;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.util2.TimedTask;

public class Counter extends PositionedGroup {
    /**
     * Holds the remaining value. The tick decrements it before deciding between relabelling and
     * dismissing, so a tick that brings it to 0 never displays "00".
     */
    int count;
    private TimedTask timer;
    private Label label;
    public Image icon;

    public Counter(BitmapFont font, Drawable drawable) {
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        label = new Label("20", style);
        icon = new Image(drawable);
        // Centring uses the width and height of the initial "20" text, and the label is not
        // re-centred when the text changes.
        label.setPosition((icon.getWidth() - label.getWidth()) / 2, (icon.getHeight() - label.getHeight()) / 2);

        addActor(icon);
        addActor(label);
    }

    public void setCount(int count) {
        this.count = count;
        refreshLabel();
    }

    /**
     * Ticks every 1000 ms, seconds times. For example, 3 shows 03, 02, 01. On the tick that
     * reaches 0 the counter hides, clears the board's animating flag and sends event 101.
     */
    public void startCountdown(int seconds) {
        timer = new TimedTask() {
            @Override
            public void run() {
                count--;
                if (count > 0)
                    refreshLabel();
                else {
                    dismiss();
                    getLayout().getGameController().animating = false;
                    getController().handle(new MappedEvent(101));
                }
            }
        };
        // The task is scheduled before setCount stores the start value, which the first tick then
        // decrements.
        Game.getInstance().getScheduler().schedule(1000L, seconds, timer);
        setVisible(true);
        setCount(seconds);
    }

    public void dismiss() {
        cancelTimer();
        setVisible(false);
    }

    public void cancelTimer() {
        Game.getInstance().getScheduler().cancel(timer);
    }

    public void refreshLabel() {
        // Zero-pads to two digits, so 7 shows "07" and 12 shows "12".
        label.setText((count < 10 ? "0" : "") + count);
    }
}
