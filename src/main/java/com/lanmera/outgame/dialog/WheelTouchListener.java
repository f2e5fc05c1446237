/*
 * Handles touches on the wheel. A press inside the ring starts a drag while the wheel is not
 * spinning, and each move turns the wheel by the change in touch angle. On release, if a spin is
 * allowed, one spin is used: its id is sent through ServiceHub and the spin animation starts from
 * the recorded down point to the release point. Otherwise onSpinEnd is called.
 */
package com.lanmera.outgame.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lanmera.net.ServiceHub;

@SuppressLint("ClickableViewAccessibility")
class WheelTouchListener implements View.OnTouchListener {
    final WheelDialog wheel;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private double lastAngle;
	private boolean dragging;

	WheelTouchListener(WheelDialog wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Whether this gesture drags is decided only on the press, so a gesture that
				// starts outside the ring never turns the wheel.
				dragging = !wheel.spinning && wheel.isInsideWheelRing(x, y);
				if (dragging) {
					lastAngle = wheel.getTouchAngle(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging && !wheel.spinning) {
					double a = wheel.getTouchAngle(x, y);
					// The change runs from the previous angle to the current one and is wrapped so
					// that crossing 0/360 gives a small step. From 350 to 10, da is 340, which
					// becomes -20; from 10 to 350, da is -340, which becomes 20.
					double da = lastAngle - a;
					// Wrap the delta across the 0/360 degree boundary
					if (Math.abs(da) > 180) {
						if (da >= 0) {
							da = Math.min(da - 360, da);
						} else {
							da = Math.max(360 + da, da);
						}
					}
					wheel.spinBy((float) da, 0, false);
					lastAngle = a;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (wheel.remainingSpins >= 0
						&& !wheel.spinning
						&& wheel.readyToSpin
						&& wheel.isInsideWheelRing(x, y)
						&& wheel.checkCanSpin()
						) {
					// One spin is used up, and the decremented count is the index into spinIds and
					// the prize index. For example, 3 remaining selects index 2. The spin id is
					// sent before startSpin runs.
					final int selectedIndex = --wheel.remainingSpins;
					wheel.prizeIndex = selectedIndex;
					wheel.spinRequestId = wheel.spinIds.get(selectedIndex);
					wheel.setRemainingSpins(selectedIndex);
					ServiceHub.getInstance().getTutorial().sendSpin(wheel.spinRequestId);
					wheel.startSpin(downX, downY, x, y);
				} else {
					// Any release that does not start a spin, including the end of a plain drag,
					// goes through onSpinEnd.
					wheel.onSpinEnd();
				}
				break;
		}
        // The down point moves only when an event lands exactly on the previous event's
        // coordinates; otherwise the last position advances. startSpin gets this point as the
        // start of the swipe.
        if (lastX == x && lastY == y) {
        	downX = x;
        	downY = y;
        } else {
        	lastX = x;
        	lastY = y;
        }
        // Returning false reports the event as not consumed here, so the view's own touch handling
        // can still take it.
        return dragging;
	}
}
