package com.lanmera.core;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.model.info.Ticket;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.gamechat.model.ChatMessage;
import com.lanmera.outgame.util.AnalyticsTracker;

import java.util.List;

/**
 * The Android activity that hosts the game (LibgdxActivity). The first group is what the activity
 * implements; the default methods below are the names the game side calls it by (as platform,
 * dialog manager, navigator, bet handler and analytics), each handed on to the activity's own
 * method.
 */
public interface GameHostActivity {

    void showWelcome();

    void onChatMessage(ChatMessage message);

    void onIdle();

    void setVolume(float volume);

    void onLogin(a.a.d.b_2 room, String oauthSignature);

    void onLogin(a.a.d.b_2 room);

    void sendSms(String receiver, String content);

    void showInfoDialog();

    void onStatus(String cause);

    void onEvent(String event);

    void showShop();

    void showTasks();

    void showMinBetDialog();

    void onRoomCode(String code);

    void showProfile(String nickname);

    void onAvatarReady(String nickname, Image image, byte position);

    void showToast(String msg);

    void showMessage(String msg);

    void onFriendList(String nick, List<FriendInfo> friends);

    void onFriendInfo(FriendInfo friendInfo);

    boolean isBuddyDialogShowing();

    void refreshChat();

    void showNotice(String nickname);

    void showConfirm(String message, Runnable cancel, Runnable ok);

    void showTimedMessage(String message, int delay);

    void onAdminMessage(AdminMessage msg);

    void showDialog(String title, String message);

    void onAction(String action, Bundle params);

    void onTicket(Ticket ticket);

    // Platform

    default void openShop() {
        showShop();
    }

    default void showBetPicker() {
        showMinBetDialog();
    }

    default void showGuide(String gameCode) {
        onRoomCode(gameCode);
    }

    default void openChat() {
        showWelcome();
    }

    default void addChatMessage(ChatMessage message) {
        onChatMessage(message);
    }

    default void openInbox() {
        showTasks();
    }

    default void openOptions() {
        showInfoDialog();
    }

    default void showTitledMessage(String title, String message) {
        showDialog(title, message);
    }

    default void showFriendList(String nick, List<FriendInfo> friends) {
        onFriendList(nick, friends);
    }

    default void addFriendMessage(FriendInfo friendInfo) {
        onFriendInfo(friendInfo);
    }

    default boolean isChatOpen() {
        return isBuddyDialogShowing();
    }

    default void setCurrentRoom(a.a.d.b_2 room) {
        GameConfig.getInstance().setLastRoom(room);
    }

    void openUrl(String url);

    // Dialog manager

    /**
     * A delay of 0 keeps the message open until it is closed.
     */
    default void showMessage(String text, int delay) {
        showTimedMessage(text, delay);
    }

    default void showAdminMessage(AdminMessage message) {
        onAdminMessage(message);
    }

    // Navigator

    /**
     * Back to the lobby: the activity starts the home screen with the last room and ends the game.
     */
    default void showLobby(boolean leave) {
        if (leave) {
            onLogin(GameConfig.getInstance().getLastRoom());
        }
    }

    default void setLastRoom(a.a.d.b_2 room) {
        GameConfig.getInstance().setLastRoom(room);
    }

    /**
     * Leaving the room is leaving the table for the lobby.
     */
    default void leaveRoom() {
        showLobby(true);
    }

    default void showError(String text) {
        showMessage(text);
    }

    // Bet handler (the sound volume slider)

    default void setValueSilently(float volume) {
        setVolume(volume);
    }

    // Analytics

    default void logEvent(String name) {
        AnalyticsTracker.sendEvent(name);
    }

    default void trackEvent(String action, Bundle params) {
        onAction(action, params);
    }
}
