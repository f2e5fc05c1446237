/*
 * Builds the Lieng table screen: it creates the LiengTable controller and adds four action buttons
 * carrying the codes 499, 502, 503 and 504 that LiengSeat.handleAction handles. It also draws two
 * bet boxes, each with a background, an icon and an orange label. The lower box, centred in the
 * view, shows lastBet through showLastBet; the upper box shows the pot through showBetAmount.
 * buildContent creates all six actors hidden, a show method makes its box visible, and onResize
 * hides them again.
 */
package com.lanmera.game.room.cards.table.betting.lieng;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.actor.CardActor;
import com.lanmera.game.play.table.core.bet.BetView;
import com.lanmera.core.ui.widget.card.Card;

import gp.gamedanhbaimega68.gma576.R;

public class LiengTableView extends BetView {
    @Override
    public BaseBoard createController() {
        return new LiengTable();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.theo), 6, 499);
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.to), 7, 502);
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.tat_tay), 7, 503);
        this.actionBar.addTextButton(LocaleManager.getString3(R.string.UP_BO), 8, 504);
    }

    @Override
    protected void onCardDealt(CardActor actor, Card card) {
    }

    @Override
    protected void onSeatSettled(CardActor actor) {
        super.onSeatSettled(actor);
    }

    @Override
    public void buildContent() {
        this.lastBetBkg = this.resources.createImage("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0f * ScreenScale.scaleX, 25.0f * ScreenScale.uniformScale);
        // Halving the spare width centres the box; for example, an 800-wide view and a 120-wide
        // box put x at 340.
        this.lastBetBkg.setPosition((int)(this.getWidth() - this.lastBetBkg.getWidth()) / 2, (int)(this.getHeight() - this.lastBetBkg.getHeight()) / 2);
        this.totalBetBkg = this.resources.createImage("ingame_lieng_total_bet_bkg", 15, 15, 10, 10, 120.0f * ScreenScale.scaleX, 25.0f * ScreenScale.uniformScale);
        // Placed 10 scaled units above the lastBet background.
        this.totalBetBkg.setPosition((int)(this.getWidth() - this.totalBetBkg.getWidth()) / 2, (int)this.lastBetBkg.getY() + this.lastBetBkg.getHeight() + 10.0f * ScreenScale.uniformScale);
        this.chipIcon = this.resources.createImage("ingame_lieng_total_ico");
        // The icon sits 10 scaled units left of the pot box and is vertically centred on it,
        // raised by 2 units.
        this.chipIcon.setPosition((int)this.totalBetBkg.getX() - 10.0f * ScreenScale.scaleX, (int)this.totalBetBkg.getY() - (this.chipIcon.getHeight() - this.totalBetBkg.getHeight()) / 2.0f + 2.0f * ScreenScale.uniformScale);
        this.totalBetLabel = this.resources.createLabel(" ", (int)(17.0f * ScreenScale.uniformScale), Color.ORANGE);
        this.totalBetLabel.setPosition((int)this.chipIcon.getX() + this.chipIcon.getWidth() + 10.0f * ScreenScale.uniformScale, (int)this.chipIcon.getY() + (this.chipIcon.getHeight() - this.totalBetLabel.getHeight()) / 2.0f);
        this.lastBetIcon = this.resources.createImage("ingame_lieng_lastest_bet");
        this.lastBetIcon.setPosition((int)this.lastBetBkg.getX() - 10.0f * ScreenScale.scaleX, (int)this.lastBetBkg.getY() - (this.lastBetIcon.getHeight() - this.lastBetBkg.getHeight()) / 2.0f + 2.0f * ScreenScale.uniformScale);
        this.lastBetLabel = this.resources.createLabel(" ", (int)(17.0f * ScreenScale.uniformScale), Color.ORANGE);
        // The actors are hidden before they are added, so nothing shows until the first bet
        // update.
        this.hideBets();
        this.overlayLayer.addActor(this.totalBetBkg);
        this.overlayLayer.addActor(this.lastBetBkg);
        this.overlayLayer.addActor(this.chipIcon);
        this.overlayLayer.addActor(this.totalBetLabel);
        this.overlayLayer.addActor(this.lastBetIcon);
        this.overlayLayer.addActor(this.lastBetLabel);
    }

    @Override
    public void hideBets() {
        this.totalBetBkg.setVisible(false);
        this.lastBetBkg.setVisible(false);
        this.chipIcon.setVisible(false);
        this.lastBetIcon.setVisible(false);
        this.totalBetLabel.setVisible(false);
        this.lastBetLabel.setVisible(false);
    }

    public void showBetAmount(int amount, LiengSeatView userSeatView) {
        if (this.totalBetLabel != null) {
            this.totalBetLabel.setText("$" + amount);
            // The label is centred in the pot box from its preferred size, recomputed for each
            // text because the width changes with the amount.
            this.totalBetLabel.setPosition((int)this.totalBetBkg.getX() + (this.totalBetBkg.getWidth() - this.totalBetLabel.getPrefWidth()) / 2.0f, (int)this.totalBetBkg.getY() + (this.totalBetBkg.getHeight() - this.totalBetLabel.getPrefHeight()) / 2.0f);
            this.chipIcon.setVisible(true);
            this.totalBetBkg.setVisible(true);
            this.totalBetLabel.setVisible(true);
            // When a seat view is given, a chip is animated from that seat to the pot.
            if (userSeatView != null) {
                userSeatView.animateChipToPot();
            }
        }
    }

    public void showLastBet(int amount, LiengSeatView userSeatView) {
        if (this.lastBetLabel != null) {
            this.lastBetLabel.setText("$" + amount);
            // The label is centred on the whole view, where buildContent also centres the lastBet
            // box.
            this.lastBetLabel.setPosition((int)(this.getWidth() - this.lastBetLabel.getPrefWidth()) / 2, (int)(this.getHeight() - this.lastBetLabel.getPrefHeight()) / 2);
            this.lastBetIcon.setVisible(true);
            this.lastBetBkg.setVisible(true);
            this.lastBetLabel.setVisible(true);
        }
    }

    @Override
    public void onResize() {
        super.onResize();
        // After a resize the bet boxes stay hidden until the next showBetAmount or showLastBet
        // call.
        this.hideBets();
    }

    @Override
    public Image getChipIcon() {
        return this.chipIcon;
    }
}
