/*
 * Holds one white, wrapped text row of the notify board. The label width is the board width minus
 * padding on both sides, and the group reports the label's preferred height so the board can stack
 * its rows.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;

class NotifyLine extends PositionedGroup {
    final NotifyBoard board;
    private Label label;

    public NotifyLine(NotifyBoard board, String message) {
        super();
        this.board = board;
        label = resources.createLabel(message, "Roboto-Medium.ttf", (int) (18 * ScreenScale.uniformScale), Color.WHITE);

        label.setWidth(board.boardWidth - board.padding * 2);
        label.setWrap(true);

        addActor(label);
    }

    public Label getLabel() {
        return label;
    }

    @Override
    public float getHeight() {
        // This height grows as the text wraps onto more lines. layoutLines reads it after setting
        // the text.
        return label.getPrefHeight();
    }
}
