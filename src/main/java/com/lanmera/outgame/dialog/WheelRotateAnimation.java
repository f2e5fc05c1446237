/*
 * A RotateAnimation that also tracks the angle it has reached. Each frame it interpolates between
 * the start and end angles, reports the previous and new angle to an optional listener, and writes
 * the new angle into the wheel's currentRotation.
 */
package com.lanmera.outgame.dialog;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

class WheelRotateAnimation extends RotateAnimation {
	final WheelDialog wheel;
	private float currentAngle;

	private float startAngle;
	private float endAngle;
	
    private WheelRotationListener listener;  

    public WheelRotateAnimation(WheelDialog wheel,
		float fromDegrees,
		float toDegrees,
		int pivotXType,
		float pivotXValue,
		int pivotYType,
		float pivotYValue,
		WheelRotationListener listener) {
		// Chains to the constructor without a listener and then attaches it, so the start and end
		// angles are stored in one place.
		this(wheel, fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
		this.listener = listener;
	}
	
    public WheelRotateAnimation(WheelDialog wheel,
    				float fromDegrees,
    				float toDegrees,
    				int pivotXType,
    				float pivotXValue,
    				int pivotYType,
    				float pivotYValue) {
	
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        this.wheel = wheel;
        startAngle = fromDegrees;
        endAngle = toDegrees;
        currentAngle = startAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // A frame at interpolated time 0 reports nothing. Otherwise the angle is a linear blend:
        // from 0 to 720 at 0.5 gives 360.
        if (interpolatedTime != 0) {
            setCurrentAngle(startAngle + (endAngle - startAngle) * interpolatedTime);
        }
    }

    private void setCurrentAngle(float angle) {
    	// The listener runs before currentRotation is updated, so during the callback the wheel
    	// still holds the previous angle.
    	if (listener != null) {
    		listener.onRotationChanged(currentAngle, angle);
        }  
    	wheel.currentRotation = angle;
        
        currentAngle = angle;
    }
}
