/*
 * Image that truncates x and y to whole numbers when set, so it is drawn on pixel boundaries; 12.7
 * becomes 12 and -3.7 becomes -3.
 */
package com.lanmera.app.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SnapImage extends Image{
    public SnapImage() {
    }

    public SnapImage(Drawable drawable) {
        super(drawable);
    }

    public SnapImage(TextureRegion region) {
        super(region);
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
