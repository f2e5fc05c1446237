/*
 * Player seat view with a ChessTimer placed above the name label or below the money label,
 * depending on the seat position.
 */
package com.lanmera.xiangqi.online;

import com.lanmera.d.board.GamePlayer;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.table.hud.PlayerSeat;

public class ClockPanel extends PlayerSeat {

    public ChessTimer timer;

    public ClockPanel(GamePlayer player) {
        super(player);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getUserName();
    }

    /**
     * The timer is created before buildHeader, which positions it, and it stays hidden until
     * setTimerVisible(true).
     */
    private void getUserName() {
        timer = new ChessTimer();
        buildHeader();
        addActor(timer);
        timer.setVisible(false);
    }

    @Override
    public void relayoutChips() {
        super.relayoutChips();
        buildHeader();
    }

    private void buildHeader() {
        // Seat position 1 places the timer 7 scaled units above the name label; every other
        // position places it 7 units below the money label. relayoutChips repeats this.
        if (getSeatInfo().position == 1) {
            timer.setPosition(nameLabel.getX(),
                    (int) (nameLabel.getY() + nameLabel.getHeight() + 7.0f * ScreenScale.scaleY));
        } else {
            timer.setPosition(moneyLabel.getX(),
                    (int) (moneyLabel.getY() - moneyLabel.getHeight() - 7.0f * ScreenScale.scaleY));
        }
    }

    public void setTimerVisible(boolean t) {
        timer.setVisible(t);
    }

}
