/*
 * Holds screen scale factors and derived card sizes as static fields shared across the program;
 * AssetCache.updateScale fills them through setScreen. Until that call, the full card size is 0
 * and the small card size is 79 by 107.
 */
package com.lanmera.app.assets;

import com.badlogic.gdx.Gdx;

public class ScreenScale {
    public static float scaleX;
    public static float scaleY;
    public static float uniformScale;
    private static float minScale;
    public static float screenWidth;
    public static float screenHeight;
    public static float centerX;
    public static float centerY;

    public static float cardWidth = 0f;
    public static float cardHeight = 0f;
    public static float smallCardWidth = 79;
    public static float smallCardHeight = 107;

    public static float scaleRatio=0.8f;


    public static void setScreen(float scaleX, float scaleY, int screenWidth, int screenHeight) {
        ScreenScale.scaleX = scaleX;
        ScreenScale.scaleY = scaleY;
        ScreenScale.minScale = Math.min(scaleY, scaleX);
        // Card sizes follow the vertical scale: at 1.5, small cards become 118.5 by 160.5, while
        // full cards truncate to 136 by 190.
        ScreenScale.uniformScale = scaleY;

        ScreenScale.smallCardWidth  = (79 * uniformScale);
        ScreenScale.smallCardHeight = (107 * uniformScale);
        ScreenScale.cardWidth = (int)(91 * uniformScale);
        ScreenScale.cardHeight = (int)(127 * uniformScale);

        ScreenScale.screenWidth = screenWidth;
        ScreenScale.screenHeight = screenHeight;

        centerX = Gdx.graphics.getWidth()/2;
        centerY = Gdx.graphics.getHeight()/2;
    }
}
