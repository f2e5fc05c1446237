package com.lanmera.outgame.view.login;

import android.os.Bundle;

import com.lanmera.net.login.request.GameRequest;

/**
 * A way of logging in (user name or Facebook), as LoginController drives it: it sends the login
 * once the client is connected and shows the outcome.
 */
public interface LoginView {

    void setDialogEnabled(boolean dialogEnabled);

    void hideLoading();

    void onAttach();

    void onDetach();

    boolean isBusy();

    boolean handleResponse(GameRequest response);

    String showError(short errorId, String defaultMessage);

    /**
     * Logs in with this view's own account (connecting first when needed).
     */
    void onRequestLogin();

    void setLoginEnabled(boolean enabled);

    /**
     * Logs in with the arguments the view made (LoginController.restoreState).
     */
    void restoreState(Bundle request);

    /**
     * Called once the server has accepted the login.
     */
    void onLogin();
}
