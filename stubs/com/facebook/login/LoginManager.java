// Stand-in for the Facebook SDK 4's LoginManager (see com.facebook.FacebookSdk): no login dialog; sign-in answers
// on the main thread as the account named in settings, or with an error when the settings name none.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The callback manager is ignored in this stub; the SDK registers the callback with it, and
     * the result arrives through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Activity and permissions are ignored and no login screen opens, unlike the SDK, which starts
     * its login activity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        signIn(callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void signIn(final FacebookCallback<LoginResult> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = AccessToken.fromSettings();
                if (token != null) {
                    AccessToken.setCurrentAccessToken(token);
                }
                if (callback == null) {
                    return;
                }
                if (token == null) {
                    callback.onError(new FacebookException("No Facebook account in settings"));
                } else {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
