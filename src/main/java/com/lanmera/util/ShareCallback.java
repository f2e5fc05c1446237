/*
 * Default Facebook share callback: success reports the share through FacebookShare.reportShare, an
 * error shows its message through showShareError, and a cancel does nothing.
 */
package com.lanmera.util;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class ShareCallback implements FacebookCallback<Sharer.Result> {
    final Activity activity;

    ShareCallback(Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(Sharer.Result result) {
        FacebookShare.reportShare(this.activity);
    }

    public void onCancel() {
    }

    public void onError(FacebookException error) {
        FacebookShare.showShareError(this.activity, error.getMessage());
    }
}
