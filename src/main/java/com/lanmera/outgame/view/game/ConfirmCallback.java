/*
 * Receives the password dialog's result: the entered password and a confirmation flag.
 */
package com.lanmera.outgame.view.game;

public interface ConfirmCallback {
	void onConfirm(String password, boolean isConfirm);

}
