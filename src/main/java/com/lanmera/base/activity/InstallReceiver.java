/*
 * Broadcast receiver that forwards each received intent, with its context, to the CpiManager
 * singleton's onReceive.
 */
package com.lanmera.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmera.outgame.view.cpi.CpiManager;

class InstallReceiver extends BroadcastReceiver {
    InstallReceiver(BaseHomeActivity activity) {
        this.activity = activity;
    }

    final BaseHomeActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        CpiManager.getInstance().onReceive(context, intent);
    }
}
