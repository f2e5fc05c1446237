/*
 * Stage for the chess table, driven by an OnlineGame controller. onCreateLayers initialises the
 * board, adds it to overlayLayer, moves two seat positions beside it and refreshes the players.
 * addSeatPanel then places the timeline next to the menu button and the sub bar to the right of
 * the board. The helpers cast getGameController() to OnlineGame, so createController must return
 * that type.
 */
package com.lanmera.xiangqi.online;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.xiangqi.ChessBoard;
import com.lanmera.ui.GameStage;
import com.lanmera.d.g.e.Transform;
import com.lanmera.ui.widget.PositionedGroup;

public class GameScreen extends GameStage {

    @Override
    public BaseBoard createController() {
        return new OnlineGame();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        this.addTopBar();
        this.initAssets();
    }

    private void initAssets() {
        ChessBoard board = ((OnlineGame) getGameController()).board;

        // Half of the side margin minus the invite button width. With a 1280-wide stage and an
        // 800-wide board the margin is 240; minus a 100-wide button that leaves 140, so the sub
        // bar sits 70 to the right of the board's edge.
        int offsetX = (int) ((int) (((getWidth() - board.boardImage.getWidth()) / 2.0f))
                - seatPanel.inviteButton.getWidth()) / 2;

        PositionedGroup group = seatPanel.subBar;
        float xBoard = board.boardImage.getX();
        group.setX(xBoard + board.boardImage.getWidth() + offsetX);

    }

    @Override
    public void onCreateLayers() {
        ChessBoard board = ((OnlineGame) getGameController()).board;

        board.initBoard();
        overlayLayer.addActor(board);

        addBottomBar();
        refreshPlayers(false);
    }

    private void addTopBar() {
        float rightPanelWidth = seatPanel.menuButton.getX() + seatPanel.menuButton.getWidth();
        float iconY = seatPanel.menuButton.getY()
                + (int) (((seatPanel.menuButton.getHeight() - getTimeline().icon.getHeight()) / 2.0f));
        getTimeline().setPosition(rightPanelWidth, iconY);
    }

    private void addBottomBar() {
        ChessBoard board = ((OnlineGame) getGameController()).board;

        Image img = resources.createImage("ingame_user_default");
        float offset = (int) (((int) (((getWidth() - board.boardImage.getWidth()) / 2.0f))
                - img.getWidth()) / 2);
        // Seat positions 1 and 5 keep their y. Position 1 is centred in the left margin using the
        // default avatar width, and position 5 sits the same offset to the right of the board.
        getLoader().positions[1] = new Transform(offset, getLoader().positions[1].posY, 0f, 1);
        getLoader().positions[5] = new Transform(
                board.boardImage.getX() + board.boardImage.getWidth() + offset,
                getLoader().positions[5].posY, 0f, 5);

    }

    @Override
    protected void refreshPlayers(boolean animate) {
        super.refreshPlayers(animate);
        if (!animate)
            ((OnlineGame) getGameController()).board.refresh();
    }

}
