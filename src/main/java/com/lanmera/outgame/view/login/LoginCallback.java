package com.lanmera.outgame.view.login;

/**
 * Outcome of a Facebook sign-in made through FacebookLogin.
 */
public interface LoginCallback {

    /**
     * siteId is "" for a fresh sign-in.
     */
    void onLoginSuccess(String siteId);

    void onLoginError(String message);
}
