package com.lanmera.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.ui.GameStage;

/**
 * Short notices on the table's notification board, and the friend actions of the friend panel.
 */
public class Notifier {

    private final Game game;

    public Notifier(Game game) {
        this.game = game;
    }

    public void show(String text) {
        GameStage stage = game.getStageManager().getStage();
        if (stage != null) {
            stage.showNotificationText(text);
        }
    }

    public void showNotice(String text) {
        show(text);
    }

    /**
     * Opens the chat with a friend.
     */
    public void inviteFriend(String nickname) {
        game.getPlatform().showNotice(nickname);
    }

    /**
     * The friend's avatar in the friend panel's row.
     */
    public void setStatusIcon(String nickname, Image image, byte size) {
        game.getAvatarLoader().loadAvatar(nickname, image, size);
    }
}
