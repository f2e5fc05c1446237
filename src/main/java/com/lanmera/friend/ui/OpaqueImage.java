/*
 * Draws an image with batch blending switched off, so its pixels replace whatever lies beneath.
 * Blending is switched back on for later draws.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanmera.app.assets.SnapImage;

public class OpaqueImage extends SnapImage {

    public OpaqueImage(TextureRegion r) {
        super(r);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.disableBlending();
        super.draw(batch, parentAlpha);
        batch.enableBlending();
    }
}
