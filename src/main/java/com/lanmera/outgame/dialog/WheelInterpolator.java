/*
 * Maps animation progress t to -(1 - t)². For example, t = 0 gives -1, t = 0.5 gives -0.25 and t =
 * 1 gives 0, so the output rises toward 0 and slows near the end.
 */
package com.lanmera.outgame.dialog;

import android.view.animation.Interpolator;

class WheelInterpolator implements Interpolator {
	final WheelDialog wheel;

	public WheelInterpolator(WheelDialog wheel) {
		this.wheel = wheel;
	}

	@Override
	public float getInterpolation(float input) {
		return (float) -Math.pow(1f - input, 2);
	}
}
