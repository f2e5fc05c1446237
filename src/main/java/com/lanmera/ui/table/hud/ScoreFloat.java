/*
 * Draws a signed amount as a row of digit images cut from one texture sheet, then animates it away
 * from the middle of a PlayerSeat. setValue picks the sheet row by sign and lays out the glyphs,
 * adding a win or lose icon for the result style. getWidth is computed from the same text so that
 * animate can centre the group. After its move and pause, each float's run step starts the seat's
 * next queued float or clears the seat's animating flag.
 */
package com.lanmera.ui.table.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.Game;
import com.lanmera.app.assets.ScreenScale;

import static com.lanmera.core.action.ActionFactory.*;

public class ScoreFloat extends Group {
    private TextureRegion[] glyphs;
    private int glyphWidth;
    private int glyphHeight;
    private int glyphSpacing = (int) (2 * ScreenScale.uniformScale);
    private int glyphBase;
    private int baseY;
    private long value;
    private Image resultIcon;
    public static byte STYLE_PLAIN = 1;
    public static byte STYLE_RESULT = 2;
    PlayerSeat seat;
    private int resultLength = 0;

    public ScoreFloat(final PlayerSeat seat, long value, byte style) {
        super();
        this.seat = seat;

        // Two rows of 12 regions: indices 0 to 11 serve positive amounts and 12 to 23 negative
        // ones, each row ordered sign, dollar, then digits 0 to 9.
        glyphs = Game.getInstance().getAssets().splitRegions("chuso", 2, 12);
        glyphWidth = glyphs[0].getRegionWidth();
        glyphHeight = glyphs[0].getRegionHeight();

        setValue(value, style);
    }

    @Override
    public float getWidth() {
        // The text has the same length for either sign. E.g. 250 in plain style gives "+$250",
        // five glyph steps; the result style drops the '$', giving one step fewer plus the icon
        // width.
        String text = "+$" + Math.abs(value);

        if (resultLength > 0)
            return (text.length() - 1) * (glyphWidth + glyphSpacing) + resultIcon.getWidth();

        return text.length() * (glyphWidth + glyphSpacing);
    }

    private void rebuild(String line1, String line2) {
        clear();

        for (int i = 0; i < line1.length(); i++) {
            char ch = line1.charAt(i);
            Image glyph = new Image(glyphFor(ch));
            glyph.setX(i * (glyphWidth + glyphSpacing));
            glyph.setY(baseY);
            addActor(glyph);
        }

        if (line2.length() > 0) {
            resultLength = line2.length();
            // "w" picks the win icon and anything else the lose icon; the icon follows the last
            // glyph.
            if (line2.equals("w"))
                resultIcon = Game.getInstance().getAssets().createImage("exp_win");
            else
                resultIcon = Game.getInstance().getAssets().createImage("exp_lose");
            resultIcon.setX(line1.length() * (glyphWidth + glyphSpacing));
            resultIcon.setY(baseY);
            addActor(resultIcon);
        }
    }

    private TextureRegion glyphFor(char ch) {
        TextureRegion result = null;

        // E.g. -305 in plain style uses base 12: '-' maps to 12, '$' to 13, '3' to 17, '0' to 14
        // and '5' to 19. Any other character gives null.
        if ('+' == ch)
            result = glyphs[0];
        else if ('-' == ch)
            result = glyphs[12];
        else if ('$' == ch)
            result = glyphs[glyphBase + 1];
        else if ('0' <= ch && '9' >= ch)
            result = glyphs[glyphBase + 2 + ch - '0'];

        return result;
    }

    public void setValue(long value, byte style) {
        this.value = value;

        // Zero takes the negative branch and would read "-$0"; a style other than the two
        // constants builds nothing.
        if (value > 0) {
            glyphBase = 0;
            if (style == STYLE_PLAIN) {
                rebuild("+$" + value, "");
            } else if (style == STYLE_RESULT) {
                rebuild("+" + value, "w");
            }
        } else {
            glyphBase = 12;
            if (style == STYLE_PLAIN) {
                rebuild("-$" + (-value), "");
            } else if (style == STYLE_RESULT) {
                rebuild("-" + (-value), "l");
            }
        }
    }

    public void animate() {
        // Centred horizontally on the seat, using the overridden getWidth.
        final float startX = (seat.getWidth() - getWidth()) / 2f;
        // Layers 4, 5 and 6 move the float from the seat's middle to 25 scaled pixels below the
        // seat in 0.5 s; other layers move it 65 scaled pixels above the middle.
        if (seat.getSeatInfo().layer == 6 || seat.getSeatInfo().layer == 5 || seat.getSeatInfo().layer == 4) {
            addAction(sequence(alpha(1), show(), moveTo(startX, seat.getHeight() / 2f),
                    moveTo(startX, -25f * ScreenScale.scaleY, 0.5f), delay(1),
                    run(new Runnable() {
                        // This runs after the 1 s hold, so the next float starts while this one
                        // spends 0.5 s fading back toward the middle.
                        @Override
                        public void run() {
                            // Clearing animating only when the queue is empty lets
                            // PlayerSeat.enqueueScoreFloat start the next float directly.
                            if(!seat.floatQueue.isEmpty()){
                                ScoreFloat sf = seat.floatQueue.poll();
                                seat.addActor(sf);
                                sf.animate();
                            }else {
                                seat.animating = false;
                            }
                        }
                    }), parallel(fadeOut(0.5f), moveTo(startX, seat.getHeight() / 2f, 0.5f)), hide()));
        } else {
            addAction(sequence(alpha(1), show(), moveTo(startX, seat.getHeight() / 2f),
                    moveTo(startX, seat.getHeight() / 2f + 65f * ScreenScale.scaleY, 0.5f), delay(1),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            if(!seat.floatQueue.isEmpty()){
                                ScoreFloat sf = seat.floatQueue.poll();
                                seat.addActor(sf);
                                sf.animate();
                            }else {
                                seat.animating = false;
                            }
                        }
                    }), parallel(fadeOut(0.5f), moveTo(startX, seat.getHeight() / 2f, 0.5f)), hide()));
        }
    }
}
