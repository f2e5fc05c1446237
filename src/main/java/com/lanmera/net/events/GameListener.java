package com.lanmera.net.events;

/**
 * The profile item and history listener under the gift page's name.
 */
public interface GameListener extends com.lanmera.user.events.GameListener {
}
