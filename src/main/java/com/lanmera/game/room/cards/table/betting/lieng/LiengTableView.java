package com.lanmera.game.room.cards.table.betting.lieng;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.play.table.core.bet.BetView;
import com.lanmera.game.ui.table.card.TableCard;

import gp.gamedanhbaimega68.gma576.R;

/**
 * The lastBet display sits at the centre of the view, with the totalBet display just below it.
 */
public class LiengTableView extends BetView {
    @Override
    public BaseBoard createBoard() {
        return new LiengTable();
    }

    @Override
    protected void addActionButtons() {
        super.addActionButtons();
        // These action codes must match LiengSeat.handleAction and toggleReadyState.
        this.actionMenu.addAction(LocaleManager.getString3(R.string.theo), 6, 499);
        this.actionMenu.addAction(LocaleManager.getString3(R.string.to), 7, 502);
        this.actionMenu.addAction(LocaleManager.getString3(R.string.tat_tay), 7, 503);
        this.actionMenu.addAction(LocaleManager.getString3(R.string.UP_BO), 8, 504);
    }

    /**
     * Left empty so card moves draw nothing.
     */
    @Override
    protected void onCardMoved(CardActor actor, TableCard card) {
    }

    @Override
    protected void onCardChanged(CardActor actor) {
        super.onCardChanged(actor);
    }

    @Override
    public void onCreateLayers() {
        // Both backgrounds are 120 by 25 scaled units. The int casts drop fractions so positions
        // are whole numbers.
        this.lastBetBkg2 = this.uiBuilder.createBackground("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0f * ScreenScale.scaleX, 25.0f * ScreenScale.uniformScale);
        this.lastBetBkg2.setPosition((int)(this.getWidth() - this.lastBetBkg2.getWidth()) / 2, (int)(this.getHeight() - this.lastBetBkg2.getHeight()) / 2);
        this.totalBetBkg2 = this.uiBuilder.createBackground("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0f * ScreenScale.scaleX, 25.0f * ScreenScale.uniformScale);
        // Placed 10 scaled units below the lastBet background.
        this.totalBetBkg2.setPosition((int)(this.getWidth() - this.totalBetBkg2.getWidth()) / 2, (int)this.lastBetBkg2.getY() + this.lastBetBkg2.getHeight() + 10.0f * ScreenScale.uniformScale);
        this.totalBetIcon = this.uiBuilder.createImage("ingame_lieng_total_ico");
        // Each icon starts 10 units left of its background, is centred vertically on it, and is
        // moved 2 units from that centre.
        this.totalBetIcon.setPosition((int)this.totalBetBkg2.getX() - 10.0f * ScreenScale.scaleX, (int)this.totalBetBkg2.getY() - (this.totalBetIcon.getHeight() - this.totalBetBkg2.getHeight()) / 2.0f + 2.0f * ScreenScale.uniformScale);
        this.totalBetLabel = this.uiBuilder.createLabel(" ", (int)(17.0f * ScreenScale.uniformScale), Color.ORANGE);
        this.totalBetLabel.setPosition((int)this.totalBetIcon.getX() + this.totalBetIcon.getWidth() + 10.0f * ScreenScale.uniformScale, (int)this.totalBetIcon.getY() + (this.totalBetIcon.getHeight() - this.totalBetLabel.getHeight()) / 2.0f);
        this.lastBetIcon = this.uiBuilder.createImage("ingame_lieng_lastest_bet");
        this.lastBetIcon.setPosition((int)this.lastBetBkg2.getX() - 10.0f * ScreenScale.scaleX, (int)this.lastBetBkg2.getY() - (this.lastBetIcon.getHeight() - this.lastBetBkg2.getHeight()) / 2.0f + 2.0f * ScreenScale.uniformScale);
        // Not positioned here; showLastBet centres it once text is set.
        this.lastBetLabel = this.uiBuilder.createLabel(" ", (int)(17.0f * ScreenScale.uniformScale), Color.ORANGE);
        // Everything starts hidden and appears only when a bet amount arrives.
        this.addNotification();
        this.root.addActor(this.totalBetBkg2);
        this.root.addActor(this.lastBetBkg2);
        this.root.addActor(this.totalBetIcon);
        this.root.addActor(this.totalBetLabel);
        this.root.addActor(this.lastBetIcon);
        this.root.addActor(this.lastBetLabel);
    }

    @Override
    public void addNotification() {
        this.totalBetBkg2.setVisible(false);
        this.lastBetBkg2.setVisible(false);
        this.totalBetIcon.setVisible(false);
        this.lastBetIcon.setVisible(false);
        this.totalBetLabel.setVisible(false);
        this.lastBetLabel.setVisible(false);
    }

    public void showBetAmount(int amount, LiengSeatView userSeatView) {
        // The label is null until onCreateLayers runs, so earlier calls do nothing.
        if (this.totalBetLabel != null) {
            this.totalBetLabel.setText("$" + amount);
            // Recentred on every call because the text width changes with the amount.
            this.totalBetLabel.setPosition((int)this.totalBetBkg2.getX() + (this.totalBetBkg2.getWidth() - this.totalBetLabel.getPrefWidth()) / 2.0f, (int)this.totalBetBkg2.getY() + (this.totalBetBkg2.getHeight() - this.totalBetLabel.getPrefHeight()) / 2.0f);
            this.totalBetIcon.setVisible(true);
            this.totalBetBkg2.setVisible(true);
            this.totalBetLabel.setVisible(true);
            if (userSeatView != null) {
                userSeatView.buildLevel();
            }
        }
    }

    public void showLastBet(int amount, LiengSeatView userSeatView) {
        if (this.lastBetLabel != null) {
            this.lastBetLabel.setText("$" + amount);
            // Centred on the whole view, which lines up with the lastBet background, also centred
            // on the view.
            this.lastBetLabel.setPosition((int)(this.getWidth() - this.lastBetLabel.getPrefWidth()) / 2, (int)(this.getHeight() - this.lastBetLabel.getPrefHeight()) / 2);
            this.lastBetIcon.setVisible(true);
            this.lastBetBkg2.setVisible(true);
            this.lastBetLabel.setVisible(true);
        }
    }

    @Override
    public void onResize() {
        super.onResize();
        // A resize hides every bet display; each one returns on its next update.
        this.addNotification();
    }

    @Override
    public Image addPlayerLayer() {
        return this.totalBetIcon;
    }
}
