/*
 * Narrows DialogInterface to show, dismiss and isShowing, which android.app.Dialog subclasses
 * already provide.
 */
package com.lanmera.outgame.dialog;

import android.content.DialogInterface;

public interface ShowableDialog extends DialogInterface {

    @Override
    void dismiss();

    void show();

    boolean isShowing();
}
