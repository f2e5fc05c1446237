/*
 * Label whose setX and setY drop fractional parts, so text stays on whole-pixel positions.
 */
package com.lanmera.app.assets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class SnapLabel extends Label{
    public SnapLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public void setX(float x) {
        super.setX((int) x);
    }

    @Override
    public void setY(float y) {
        super.setY((int) y);
    }
}
