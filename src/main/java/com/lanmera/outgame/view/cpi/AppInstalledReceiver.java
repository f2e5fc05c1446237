package com.lanmera.outgame.view.cpi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the application for package-added broadcasts; hands each one to the CpiManager,
 * which credits a pending offer of the added package.
 */
public class AppInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CpiManager.getInstance().onReceive(context, intent);
    }
}
