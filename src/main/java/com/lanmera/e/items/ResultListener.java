/*
 * Callback that receives a GameResult through onResult.
 */
package com.lanmera.e.items;

import com.lanmera.protocol.game.GameResult;
import com.lanmera.e.listeners.Listener;

public interface ResultListener extends Listener {

    void onResult(GameResult result);
}
