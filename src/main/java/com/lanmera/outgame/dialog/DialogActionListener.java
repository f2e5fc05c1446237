/*
 * Callback pair for a dialog's confirm and cancel choices. The dialog is passed in as source, and
 * the listener in BankTransferDialog uses it to dismiss that dialog.
 */
package com.lanmera.outgame.dialog;

public interface DialogActionListener {
	void onConfirm(GameDialog source);
	void onCancel(GameDialog source);
}
