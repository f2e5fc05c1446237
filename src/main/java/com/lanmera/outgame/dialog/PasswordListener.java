package com.lanmera.outgame.dialog;

/**
 * The password change callback of ChangePasswordDialog, under the name ProfileFragment uses.
 */
public interface PasswordListener extends PasswordChangeListener {
}
