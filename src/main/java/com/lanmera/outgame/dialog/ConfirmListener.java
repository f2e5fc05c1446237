package com.lanmera.outgame.dialog;

/**
 * Told when the user confirms a ConfirmActionDialog.
 */
public interface ConfirmListener {
	void onConfirm();
}
