/*
 * Base input check for InputPopup; it accepts every widget and leaves errorMessage unset.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class InputValidator {
	
	protected String errorMessage;

	public boolean isValid(Actor widget){
		return true;
	}

	public String getError() {
		return errorMessage;
	}

}
