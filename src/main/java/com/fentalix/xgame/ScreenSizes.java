/*
 * Holds one shared array of six ascending height values, from 240 to 1080.
 */
package com.fentalix.xgame;

public final class ScreenSizes {

	public static final int[] SUPPORTED_HEIGHTS = new int[] {
		240, 320, 480, 540, 720, 1080
	};

}
