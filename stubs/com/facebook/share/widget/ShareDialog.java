// Stand-in for the Facebook SDK 4's ShareDialog (see com.facebook.FacebookSdk): no dialog and no network; showing
// content answers the callback registered for that activity with success, on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import java.util.Map;
import java.util.WeakHashMap;

public final class ShareDialog {

    private static final Map<Activity, FacebookCallback<Sharer.Result>> CALLBACKS = new WeakHashMap<>();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.put(activity, callback);
        }
    }

    /**
     * Nothing is shown: the callback registered for this activity gets success with a null post
     * id, while the SDK opens its share dialog.
     */
    public static void show(Activity activity, ShareContent content) {
        final FacebookCallback<Sharer.Result> callback;
        synchronized (CALLBACKS) {
            callback = CALLBACKS.get(activity);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new Sharer.Result(null));
                }
            });
        }
    }
}
