package com.lanmera.outgame.dialog;

/**
 * A screen that holds the friend chat dialog.
 */
public interface ChatSocialProvider {
    ChatSocialDialog getChatSocialDialog();
}
