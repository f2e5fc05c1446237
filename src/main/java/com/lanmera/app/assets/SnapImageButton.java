/*
 * ImageButton that truncates x and y to whole numbers when they are set, keeping the button on
 * whole-pixel positions.
 */
package com.lanmera.app.assets;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SnapImageButton extends ImageButton{
    public SnapImageButton(Drawable imageUp, Drawable imageDown) {
        super(imageUp, imageDown);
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
