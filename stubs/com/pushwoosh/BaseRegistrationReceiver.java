// Stand-in for the Pushwoosh SDK's BaseRegistrationReceiver (see PushManager): hands each broadcast on.
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseRegistrationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }

    public abstract void onRegisterActionReceive(Context context, Intent intent);
}
