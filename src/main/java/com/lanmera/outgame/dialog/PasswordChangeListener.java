/*
 * Receives the old and new password once ChangePasswordDialog's checks pass.
 */
package com.lanmera.outgame.dialog;

public interface PasswordChangeListener {
    public void onPasswordChanged(String oldPass, String newPass);
}
