package com.lanmera.net.login.request;

/**
 * A server reply handed to the login screen's presenter while it logs in (LoginView.handleResponse).
 */
public class GameRequest {
}
