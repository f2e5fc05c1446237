package com.lanmera.outgame.dialog;

/**
 * A screen that holds the chat dialog with friends.
 */
public interface ChatSocialProvider {

	ChatSocialDialog getChatSocialDialog();
}
