/*
 * Connects a Facebook sign-in to a LoginCallback: logIn registers this object with the shared
 * LoginManager through the caller's CallbackManager and then starts the read-permission login. The
 * SDK's result comes back to onSuccess, onCancel or onError. Success reports an empty site id, an
 * error reports its message, and a cancel reports nothing.
 */
package com.lanmera.outgame.view.login;

import android.app.Activity;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

/**
 * Signs in to Facebook, either as the callback of a LoginButton or through logIn, and reports to
 * a LoginCallback.
 */
public class FacebookLogin implements FacebookCallback<LoginResult> {

    private final LoginCallback callback;

    public FacebookLogin(Context context, LoginCallback callback) {
        this.callback = callback;
    }

    public void logIn(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    public static void logOut2() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(LoginResult result) {
        callback.onLoginSuccess("");
    }

    /**
     * A cancelled sign-in tells the callback nothing, so its caller hears no outcome.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        callback.onLoginError(error.getMessage());
    }
}
