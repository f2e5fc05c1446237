/*
 * Callbacks for a parsed successful login and for a login error's code and message.
 */
package com.lanmera.login;

import com.lanmera.e.listeners.Listener;
import com.lanmera.net.login.model.LoginResult;

/**
 * LoginListener
 */
public interface LoginListener extends Listener
{
    void onLogin(LoginResult loginResult);

    void onLoginError(short errorCode, String errorMessage);

}
