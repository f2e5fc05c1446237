/*
 * Adds a callback for the UnitInfo that gets chosen, on top of the onClose hook.
 */
package com.lanmera.outgame.dialog;

import com.lanmera.e.playercontrol.model.UnitInfo;

public interface ResultDialog extends ControlledDialog {
    void onResultSelected(UnitInfo info);
}
