/*
 * Base dialog that applies the app locale to its context on creation and acts as a Task whose
 * readiness and priority come from plain fields.
 */
package com.lanmera.outgame.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fentalix.xgame.XGameApp;

public class GameDialog extends Dialog implements Task {

    public GameDialog(Context context, int theme) {
        super(context, theme);
        XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, getContext());
    }
        
    int index;
    boolean cancelable;

    @Override
    public boolean isReady() {
        // Readiness is the flag set by setCancelable2, which is kept apart from the platform's own
        // cancelable setting.
        return cancelable;
    }

    public void setCancelable2(boolean val) {
        cancelable = val;
    }

    @Override
    public void execute() {
        show();
    }

    @Override
    public int getPriority() {
        return index;
    }
    
    public int setType(int index) {
        return this.index = index;
    }

}
