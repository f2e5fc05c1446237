// Stand-in for the Pushwoosh SDK's BasePushMessageReceiver (see PushManager): hands each push broadcast on.
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
