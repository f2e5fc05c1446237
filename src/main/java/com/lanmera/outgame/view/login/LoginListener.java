package com.lanmera.outgame.view.login;

/**
 * Hears how a login that LoginController runs for a LoginView ends.
 */
public interface LoginListener {

    void onViewCreated(LoginView view);

    void onViewFailed(LoginView view, String reason);
}
