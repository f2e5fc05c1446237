/*
 * Circular countdown timer that draws a ring texture with the elapsed sector erased, timed from
 * wall-clock milliseconds inside draw. start sets the total and remaining time. Each draw
 * subtracts the time since the last frame, shortens the highlight pulse interval as time runs low,
 * loops a warning sound once a quarter of the time is left, and builds the ring in an offscreen
 * frame buffer. At zero it stops, sends event 100 to the controller, and plays a 400 ms flash in
 * which the transparent arc grows until it covers the texture.
 */
package com.lanmera.ui.table.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;

public class CountdownRing extends PositionedGroup {
    //<editor-fold desc="Local Fields">

    private ShapeRenderer shapes;
    /**
     * The normal ring and its highlighted variant, drawn during a pulse. The base region's size
     * also sets the frame buffer size and the arc centre.
     */
    private TextureRegion baseRegion;
    private TextureRegion focusRegion;

    /**
     * Offscreen target the size of the ring texture, so the transparent arc writes into that
     * texture rather than onto the stage.
     */
    private FrameBuffer buffer;
    private float radius;

    /**
     * Times are in milliseconds. remainingTime can drop below zero on the final frame.
     */
    private long totalTime;
    private long remainingTime;
    private boolean running;
    boolean warningPlayed;
    private long lastTick;

    private boolean finished;
    /**
     * The flash lasts 400 ms, and flashRemaining counts it down.
     */
    private long flashDuration = 400;
    private long flashRemaining;
    /**
     * Extra radius factor at which the arc reaches the texture corners.
     */
    private float sweepScale;

    /**
     * A pulse shows the focus region for 150 ms once every pulseInterval ms. lastPulse and
     * pulseStart hold when the last pulse began.
     */
    private long lastPulse;
    private long pulseInterval = 2000;
    private long pulseStart;
    private boolean pulsing;

    //</editor-fold>

    //<editor-fold desc="Life Cycle">
    public CountdownRing() {
        shapes = new ShapeRenderer();
        baseRegion = resources.getRegion("time_line");
        focusRegion = resources.getRegion("time_line_focus");
        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, baseRegion.getRegionWidth(), baseRegion.getRegionHeight(), false);
        // Screens 240 px tall or less pull the arc radius in by 8 scaled pixels instead of 9.
        if (Gdx.graphics.getHeight() <= 240) {
            radius = baseRegion.getRegionWidth() / 2.0f - 8 * ScreenScale.uniformScale;
        } else {
            radius = baseRegion.getRegionWidth() / 2.0f - 9 * ScreenScale.uniformScale;

        }
        // cx and cy are the full width and height, so diag is the texture's diagonal. For a
        // 100x100 texture with radius 41, diag is about 141.4 and sweepScale is 141.4/82 - 1,
        // about 0.72, so radius*(1+sweepScale) equals half the diagonal.
        float cx = baseRegion.getRegionWidth() * 1.0f;
        float cy = baseRegion.getRegionHeight() * 1.0f;
        float diag = (float) Math.sqrt(cx * cx + cy * cy);
        sweepScale = diag / (radius * 2) - 1;

    }

    //</editor-fold>

    //<editor-fold desc="Action">

    public void reset(int seconds) {
        // Unlike start, this leaves totalTime, running and warningPlayed as they are, so only the
        // remaining time and the clocks are refilled.
        remainingTime = seconds*1000;
        lastTick = System.currentTimeMillis();
        lastPulse = lastTick;
        finished = false;
    }

    public void start(int seconds) {

        totalTime = seconds * 1000;
        remainingTime = totalTime;
        running = true;
        warningPlayed = false;
        finished = false;
        lastTick = System.currentTimeMillis();
        lastPulse =lastTick;
        pulseInterval=2000;
        pulsing=false;
    }

    /**
     * Stops counting and the looping warning sound. After this the ring is drawn only if the
     * finish flash is active.
     */
    public void stop() {
        running = false;
        warningPlayed=false;
        SoundPlayer.stopSound("sound/countdown.mp3");
    }
    //</editor-fold>

    //<editor-fold desc="Draw and Layout">
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Time advances only here, so the countdown moves only on frames where the ring is drawn.
        if (running && remainingTime>0) {
            long now = System.currentTimeMillis();
            long delta = now-lastTick;
            // A zero gap between frames is counted as 20 ms so the countdown still advances.
            if (delta==0){
                delta = 20;
            }
            remainingTime-=delta;
            lastTick = now;
            if (remainingTime>0){
                // ratio is total/remaining, so 4 or more means a quarter or less is left (for
                // example 7.5 s of 30 s). That starts the sound loop once and pulses every 500 ms.
                // At least half elapsed pulses every 1000 ms; otherwise the interval is 2000 ms.
                float ratio = ((float)totalTime)/remainingTime;
                if (!warningPlayed && ratio>=4){
                    warningPlayed=true;
                    SoundPlayer.loopSound("sound/countdown.mp3");
                }
                if (ratio>=4){
                    pulseInterval=500;
                }else{
                    if (ratio<2){
                        pulseInterval=2000;
                    }else {
                        pulseInterval = 1000;
                    }

                }
            }


            // A pulse begins when the interval has passed and ends 150 ms later.
            if (now-lastPulse>pulseInterval){
                pulsing = true;
                lastPulse=pulseStart=now;

            }
            if (pulsing && now-pulseStart>150){
               pulsing = false;
            }

            // The stage batch must be ended before drawing into the frame buffer. Its projection
            // is restored afterwards because drawRing replaces it.
            batch.end();
            // The swept angle is the elapsed share of 360 in long arithmetic; for example, 15000
            // of 60000 ms gives 90 degrees.
            drawRing(batch, radius, 360*(totalTime-remainingTime)/totalTime, 1);
            batch.begin();
            batch.setProjectionMatrix(getStage().getCamera().combined);
            TextureRegion texture = new TextureRegion(buffer.getColorBufferTexture());
            // Frame-buffer textures are stored bottom-up, so the region is flipped vertically
            // before it is drawn at the actor's position.
            texture.flip(false,true);
            batch.draw(texture, getX(), getY());
            if (remainingTime<=0){
                stop();
                // The finish event is sent only when a controller is attached. The flash clock
                // then starts from now.
                if (getController()!=null) {
                    getController().handleEvent(new MappedEvent(100));
                }
                pulsing=false;
                finished = true;
                flashRemaining = flashDuration;
                lastTick=System.currentTimeMillis();
            }

        }else if(finished){
            long now = System.currentTimeMillis();
            long delta = now-lastTick;
            if (delta==0){
                delta = 20;
            }
            flashRemaining -=delta;
            lastTick =now;
            batch.end();
            float scale = (sweepScale*(flashDuration-flashRemaining)/flashDuration);
            drawRing(batch, radius, 360+2, scale+1);
            batch.begin();
            batch.setProjectionMatrix(getStage().getCamera().combined);
            TextureRegion texture = new TextureRegion(buffer.getColorBufferTexture());
            texture.flip(false,true);
            batch.draw(texture, getX(), getY());

            if (flashRemaining<=0){
                finished = false;
            }
        }


    }

    // Renders the ring into the frame buffer and clears the elapsed sector with a transparent arc.
    private void drawRing(Batch batch, float radius, float angle, float scale) {
        Matrix4 projection;
        buffer.begin();
        projection = new Matrix4().setToOrtho2D(getAbsoluteX() - getX(), getAbsoluteY() - getY(), baseRegion.getRegionWidth(), baseRegion.getRegionHeight());
        batch.setProjectionMatrix(projection);
        batch.begin();
        if (pulsing) {
            batch.draw(focusRegion, 0, 0);
        }else{
           batch.draw(baseRegion,0,0);
        }
        batch.end();
        projection = new Matrix4().setToOrtho2D(0, 0, baseRegion.getRegionWidth(), baseRegion.getRegionHeight());
        shapes.setProjectionMatrix(projection);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(0,0,0,0);
        // The arc starts at 90 degrees (the top) and runs clockwise. Its segment count follows the
        // cube root of the drawn radius times the swept fraction, with a minimum of 1; for
        // example, radius 64 at 180 degrees gives 6*4*0.5 = 12.
        shapes.arc(baseRegion.getRegionWidth() / 2, baseRegion.getRegionHeight()/2, radius * scale, 90, -angle, Math.max(1,(int)(6* (float)Math.cbrt(radius*scale) * (angle/360))));
        shapes.end();
        buffer.end();
    }
    //</editor-fold>

    @Override
    public void clear() {
        // Besides the group's own clearing, this releases the frame buffer and shape renderer that
        // draw relies on.
        super.clear();
        buffer.dispose();
        shapes.dispose();
    }
}
