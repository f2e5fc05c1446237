/*
 * Opens the Facebook link-share dialog for the game and reacts to its result. share only acts when
 * the given id equals APP_ID and the activity is a BaseHomeActivity or LibgdxActivity that yields
 * a CallbackManager; otherwise it returns silently. A missing callback defaults to ShareCallback,
 * which on success calls reportShare to post on the ServiceHub bus and on error calls
 * showShareError. showShareDialog builds the link content and shows nothing when the platform's
 * dialog cannot show link content.
 */
package com.lanmera.util;

import android.app.Activity;
import android.net.Uri;

import com.e.b.a.a.f;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.base.LibgdxActivity;

import a.a.f.c;
import gp.gamedanhbaimega68.gma576.R;

public class FacebookShare {
    /**
     * APP_ID is public and not final, so reassigning it changes which ids share and isAppId
     * accept.
     */
    public static String APP_ID = "hn.sfb.1";

    public static boolean isAppId(String appId) {
        return APP_ID.equals(appId);
    }

    public static void share(Activity activity, String appId) {
        share(activity, appId, null);
    }

    public static void share(Activity activity, String appId, FacebookCallback<Sharer.Result> callback) {
        if (APP_ID.equals(appId)) {
            CallbackManager callbackManager = null;
            if (activity instanceof BaseHomeActivity) {
                callbackManager = ((BaseHomeActivity) activity).getCallbackManager();
            } else if (activity instanceof LibgdxActivity) {
                callbackManager = ((LibgdxActivity) activity).getCallbackManager();
            }
            if (callbackManager != null) {
                if (callback == null) {
                    callback = new ShareCallback(activity);
                }
                showShareDialog(activity, callbackManager, callback);
            }
        }
    }

    public static void showShareDialog(Activity activity, CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        String appName = AppUtils.getAppLabel(activity);
        String shareName = ShareUserInfo.getShareName();
        // The description string takes four format arguments, given as share name, app name, share
        // name, app name.
        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://fanpage.example/share")).setContentTitle(activity.getString(R.string.share_facebook_description, shareName, appName, shareName, appName)).build();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            new ShareDialog(activity).registerCallback(callbackManager, callback);
            ShareDialog.show(activity, shareContent);
        }
    }

    public static void showShareError(Activity activity, String message) {
        // A null message, as from an exception that carries none, falls back to the cannot-open
        // text.
        String description = message == null ? activity.getString(R.string.share_facebook_error_cannot_open) : message;
        InfoDialog2.show2(activity, activity.getString(R.string.share_facebook_error, description));
    }

    public static void reportShare(Activity activity) {
        ServiceHub.getInstance().getBus().a(new c("usfb", new f()));
    }
}
