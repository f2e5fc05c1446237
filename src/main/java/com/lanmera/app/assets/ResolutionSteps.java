/*
 * Exposes the supported screen heights that AssetCache scans to pick a resource folder.
 */
package com.lanmera.app.assets;

import com.fentalix.xgame.ScreenSizes;

public class ResolutionSteps {
    public static final int[] steps = ScreenSizes.SUPPORTED_HEIGHTS;
}
