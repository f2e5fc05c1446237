/*
 * Lays out the table screen for this game: it creates TableGame as its controller, adds the skip
 * button with action 402 and shows the discard pile in its own card group. TableGame calls its
 * public methods to move the ownCards group between fixed heights and to show the bonus and
 * special overlay images. Those images are created on first show and hidden again on resize.
 */
package com.lanmera.ingame.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.game.table.core.SortableTable;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.table.card.ArrangeGroup;

import gp.gamedanhbaimega68.gma576.R;

public class TableScreen extends SortableTable {

    /**
     * Computed once when the class loads, from the screen size at that moment, with integer
     * division. Example: height 720 and small card 120 give centerY 360, lowY 340 and highY 380.
     */
    public static final float centerY = Gdx.graphics.getHeight() / 2;
    public static final float lowY = (int) (centerY - ScreenScale.smallCardHeight / 6.0f);
    public static final float highY = (int) (centerY + ScreenScale.smallCardHeight / 6.0f);
    public static final float centerX = Gdx.graphics.getWidth() / 2;
    public static final float upperY = (int) (Gdx.graphics.getHeight() / 2 - ScreenScale.smallCardHeight / 4.0f);
    public static final float upperY2 = (int) (Gdx.graphics.getHeight() / 2 - ScreenScale.smallCardHeight / 4.0f);

    private Image specialImage;
    // shows the discard pile
    private ArrangeGroup cardGroupView;
    private Image bonusImage;

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        actionBar.addTextButton(LocaleManager.getString(R.string.bo_luot), 3, 402);
    }

    @Override
    public BaseBoard createController() {
        return new TableGame();
    }

    @Override
    public void onCreateLayers() {
        // A baseScale of 0 falls back to playerCardScale.
        scale = baseScale == 0 ? playerCardScale : baseScale;
        // init card group
        initCardGroup();
        super.onCreateLayers();
        centerPiles();
    }

    private void initCardGroup() {
        // Casts the table to DeckHolder and binds the group to its discard pile, so changes made
        // in Player.onBalanceUpdated show here.
        cardGroupView = new ArrangeGroup(((DeckHolder) getTable()).getDiscardPile());
        cardGroupView.setCardScale(scale);
        cardGroupView.setAlign((byte) 1);
        cardGroupView.setLayoutMode((byte) 1);
        cardGroupView.setOrder((byte) 1);
        overlayLayer.addActor(cardGroupView);
    }

    public void centerPiles() {
        ownCards.setPosition(centerX, centerY);
        cardGroupView.setPosition(centerX, highY);
    }

    public void shiftPlayedPileDown() {
        ownCards.setPosition(centerX, lowY);
    }

    public void shiftPlayedPileForWin() {
        ownCards.setPosition(centerX, upperY);
    }

    public void shiftPlayedPileForSpade() {
        ownCards.setPosition(centerX, upperY2);
    }

    @Override
    public void onResize() {
        super.onResize();
        // Both overlays are hidden on resize; their lazy creation skips work if they were never
        // shown.
        setBonusVisible(false);
        setSpecialVisible(false);
    }

    public void setBonusVisible(boolean visible) {
        if (visible || bonusImage != null) {
            if (bonusImage == null) {
                bonusImage = resources.createImage("ingame_toi_trang");
                // Centered horizontally and placed a quarter small card height above the screen
                // middle; setSpecialVisible uses the same placement.
                bonusImage.setPosition((int) ((getWidth() - bonusImage.getWidth()) / 2.0f), (int) (getHeight() / 2.0f + ScreenScale.smallCardHeight / 4.0f));
                overlayLayer.addActor(bonusImage);
            }
            bonusImage.setVisible(visible);
        }
    }

    public void setSpecialVisible(boolean visible) {
        if (visible || specialImage != null) {
            if (specialImage == null) {
                specialImage = resources.createImage("ingame_dut_3b");
                specialImage.setPosition((int) ((getWidth() - specialImage.getWidth()) / 2.0f), (int) (getHeight() / 2.0f + ScreenScale.smallCardHeight / 4.0f));
                overlayLayer.addActor(specialImage);
            }
            specialImage.setVisible(visible);
        }
    }

}
