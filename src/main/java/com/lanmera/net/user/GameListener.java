package com.lanmera.net.user;

/**
 * The profile item and history listener under the profile screens' name.
 */
public interface GameListener extends com.lanmera.user.events.GameListener {
}
