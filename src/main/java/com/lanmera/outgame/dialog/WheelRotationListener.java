/*
 * Receives each step of a wheel rotation as a pair of angles: the angle before the step and the
 * angle after it.
 */
package com.lanmera.outgame.dialog;

interface WheelRotationListener {
	void onRotationChanged(float fromAngle, float toAngle);
}
