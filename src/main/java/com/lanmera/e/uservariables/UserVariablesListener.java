/*
 * Receives each UserVariables built by UserVariablesHandler from a "userVariablesUpdate" event.
 */
package com.lanmera.e.uservariables;

import com.lanmera.e.listeners.Listener;
import com.lanmera.e.uservariables.model.UserVariables;

public interface UserVariablesListener extends Listener {
	
	public void onUserVariables(UserVariables data);
	
}
