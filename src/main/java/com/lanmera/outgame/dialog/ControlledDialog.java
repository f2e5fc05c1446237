/*
 * Adds an onClose callback for implementers to the show, dismiss and isShowing contract.
 */
package com.lanmera.outgame.dialog;

public interface ControlledDialog extends ShowableDialog {
    void onClose();
}
