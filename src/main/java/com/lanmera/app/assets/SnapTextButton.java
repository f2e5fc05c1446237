/*
 * TextButton whose setX and setY truncate positions to whole numbers, keeping its background and
 * text pixel aligned.
 */
package com.lanmera.app.assets;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class SnapTextButton extends TextButton{
    public SnapTextButton(String text, TextButtonStyle style) {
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
