/*
 * Logs the game account in with the current Facebook access token. onRequestLogin is reached
 * directly or through restoreState or restartLogin. It shows the loading state and, when the
 * connection check passes, sends the token's user id and token string to the login zone. Without a
 * token no request is sent, and the nickname is that same user id or an empty string.
 */
package com.lanmera.outgame.view.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.lanmera.config.AppInfo;
import com.lanmera.net.ServiceHub;

/**
 * Logs in with the current Facebook sign-in: the user id is the account's key and the access
 * token its proof.
 */
public class FacebookLoginPresenter extends BasePresenter {

    public FacebookLoginPresenter(Activity activity) {
        super(activity);
    }

    public boolean canLogin(Activity activity) {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Logs in again after a fresh sign-in.
     */
    public void restartLogin() {
        onRequestLogin();
    }

    @Override
    public void restoreState(Bundle request) {
        onRequestLogin();
    }

    @Override
    public void onRequestLogin() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a signed-in Facebook account, nothing is sent and no loading is shown.
        if (token == null) {
            return;
        }
        showLoading();
        if (checkConnection()) {
            ServiceHub.getInstance().getPayment().sendAltLogin(false, token.getUserId(), token.getToken(),
                    LoginController.ZONE, AppInfo.partnerId, null, null, 0, getDeviceId());
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        setDialogEnabled(enabled);
    }

    /**
     * Nothing is saved after an accepted Facebook login, unlike the user-name login.
     */
    @Override
    public void onLogin() {
    }

    @Override
    protected String getNickName() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getUserId() : "";
    }
}
