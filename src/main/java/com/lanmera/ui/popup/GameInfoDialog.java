/*
 * Builds a fixed-size info popup. The left column shows the game controller's title, subtitle and
 * description, plus a localized line formatted with the player count. The right column shows the
 * current time and date. PopupDialog's buildContent draws the shared frame, title and close button
 * first, then calls buildContent2 here to add these labels.
 */
package com.lanmera.ui.popup;

import com.lanmera.core.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanmera.util2.DateFormatter;
import com.lanmera.util2.Fonts;
import com.fentalix.xgame.LocaleManager;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Date;

public class GameInfoDialog extends PopupDialog {
    private Label timeLabel;
    private Label dateLabel;

    public GameInfoDialog() {
        super(Fonts.GAME_INFO_TEXT, 436, 190, -1);
    }

    @Override
    protected void buildContent2() {
        // Channels are divided by 256, not 255, so 226 gives about 0.883.
        Color titleColor = new Color(226 / 256f, 121 / 256f, 5 / 256f, 1);

        Label titleLabel = Game.getInstance().getAssets().createLabel(
                getLayout().getGameController().getTitle(),
                titleColor);
        Label subtitleLabel = Game.getInstance().getAssets().createLabel(
                getLayout().getGameController().getSubtitle());
        Label descriptionLabel = Game.getInstance().getAssets().createLabel(
                getLayout().getGameController().getDescription());
        Label betLabel = Game.getInstance().getAssets().createLabel(LocaleManager.getString(R.string.tien_cuoc_label,
                getLayout().getGameController().getPlayerCount()));

        // One timestamp feeds both labels, so time and date come from the same instant, and the
        // text stays as it was when the content was built.
        Date date = new Date(System.currentTimeMillis());

        timeLabel = Game.getInstance().getAssets().createLabel(DateFormatter.formatDate(date, "hh:mm a"));
        dateLabel = Game.getInstance().getAssets().createLabel(DateFormatter.formatDate(date, "dd/MM/yyyy"));

        // addAt scales these design coordinates. Y grows upward, so the left rows step down by 33
        // from 124 to 25, and the right column starts at x 300.
        addAt(titleLabel, 22, 124);
        addAt(subtitleLabel, 22, 91);
        addAt(descriptionLabel, 22, 58);
        addAt(betLabel, 22, 25);
        addAt(timeLabel, 300, 124);
        addAt(dateLabel, 300, 91);
    }
}
