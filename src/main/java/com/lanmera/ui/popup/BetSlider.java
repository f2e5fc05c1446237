/*
 * A Slider that keeps a handle on its change listener, so callers can set its value without
 * triggering that listener.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class BetSlider extends Slider {
	
	ChangeListener listener;

	public BetSlider(float min, float max, float stepSize, boolean vertical,
			SliderStyle style, ChangeListener changeListener) {
		super(min, max, stepSize, vertical, style);
		listener = changeListener;
		addListener(changeListener);
	}
	
	// Sets the value without notifying the change listener
	public void setValueSilently(float value){
		// Removing the listener around setValue means it misses the change event. It is re-added
		// afterwards, so later drags still notify it.
		removeListener(listener);
		setValue(value);
		addListener(listener);
	}
	
}
