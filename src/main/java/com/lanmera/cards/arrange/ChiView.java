/*
 * Draws one row of a MauBinh hand: a non-draggable, non-selectable card pile at 0.6 scale, a rank
 * icon above it, win and lose labels below it, and six large special-hand icons. The constructor
 * builds every actor and hides them all, and configureChi must run afterwards to size the row and
 * place the icons. At most one rank icon is visible at a time, tracked through the highlighted
 * field, while showHandType drives the special icons on its own. showResult and updateRank switch
 * the labels, and setCards, clear and resetChi replace or empty the cards.
 */
package com.lanmera.cards.arrange;

import com.lanmera.core.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.table.card.ArrangeGroup;

import gp.gamedanhbaimega68.gma576.R;

/**
 * One chi row of a MauBinh hand, with its rank icons and result labels.
 */
public class ChiView extends PositionedGroup {

    /**
     * For example, a smallCardWidth of 80 gives 80 * 0.75 * 0.6 = 36.
     */
    public static final float CHI_SIZE = ScreenScale.smallCardWidth
            * 3.0f / 4.0f * 0.6f;

    /**
     * Stored by the constructor and read only by configureChi: a value of 3 spreads the cards over
     * two spacings, and any other value spreads them over four.
     */
    private int chiCount;
    /**
     * Extent across the card direction, computed in configureChi.
     */
    private int spanHeight;
    /**
     * Extent of the row along the axis that layoutImages uses for vertical placement; it stays 0
     * until configureChi runs.
     */
    private int cardSpan;

    /**
     * The rank icon currently shown, so setHighlight can hide it before it shows another one.
     */
    private Image highlighted;

    private ArrangeGroup chiPile;
    private Label winLabel;
    private Label loseLabel;
    private Image binhLungImage;
    private Image mauThauImage;
    private Image cuLuImage;
    private Image dachImage;
    private Image sanhImage;
    private Image thuImage;
    private Image thungImage;
    private Image tuQuyImage;
    private Image xamChiImage;
    private Image thungPhaSanhImage;
    private Image sanhRongImage;
    private Image rongCuonImage;
    private Image lucPheBonImage;
    private Image threeFlushImage;
    private Image threeStraightImage;
    private Image sixPairsImage;

    /**
     * Hides all six special icons first, so at most one is ever visible; codes outside 1 to 6
     * leave them all hidden.
     */
    public void showHandType(int type) {
        hideSpecialHands();
        switch (type) {
            case 1:
                sixPairsImage.setVisible(true);
                break;
            case 2:
                threeStraightImage.setVisible(true);
                break;
            case 3:
                threeFlushImage.setVisible(true);
                break;
            case 4:
                lucPheBonImage.setVisible(true);
                break;
            case 5:
                sanhRongImage.setVisible(true);
                break;
            case 6:
                rongCuonImage.setVisible(true);
                break;
        }
    }

    /**
     * Touches only the six special-hand icons; hideAll does not, so resetting a row needs both
     * calls.
     */
    public void hideSpecialHands() {
        sanhRongImage.setVisible(false);
        rongCuonImage.setVisible(false);
        lucPheBonImage.setVisible(false);
        threeFlushImage.setVisible(false);
        threeStraightImage.setVisible(false);
        sixPairsImage.setVisible(false);
    }

    public ChiView(int chiCount) {
        // Stores the row size before any layout, because configureChi reads it.
        setChiIndex(chiCount);
        chiPile = new ArrangeGroup();
        chiPile.setDraggable(false);
        chiPile.setCardScale(0.600f);
        chiPile.setSelectable(false);
        chiPile.setOrder((byte) 1);
        chiPile.setAlign((byte) 1);

        // The label width is 1.5 card widths at 0.6 scale, so a smallCardWidth of 60 gives 90;
        // setting x to minus half of it centres each label on the group origin.
        final float DESC_WIDTH = ScreenScale.smallCardWidth * 5.0f / 2.0f
                * 0.6f;
        winLabel = Game.getInstance().getAssets().createLabel("",
                null, Game.getInstance().getAssets().labelHeight,
                Color.YELLOW,
                "maubinh_anchi_bg",
                0,
                DESC_WIDTH,
                Game.getInstance().getAssets().labelHeight + 4);
        winLabel.setAlignment(1);
        // This starting y is replaced by layoutImages, which keeps only x.
        winLabel.setPosition(-  DESC_WIDTH/2, - ScreenScale.smallCardWidth/2.0f * 0.6f - ScreenScale.scaleY * 5);

        loseLabel = Game.getInstance().getAssets().createLabel("",
                null, Game.getInstance().getAssets().labelHeight,
                Color.YELLOW,
                "maubinh_thuachi_bg",
                0,
                DESC_WIDTH,
                Game.getInstance().getAssets().labelHeight + 4);
        loseLabel.setAlignment(1);
        loseLabel.setPosition( - DESC_WIDTH/2,-ScreenScale.smallCardWidth/2.0f * 0.6f - ScreenScale.scaleY * 5);


        binhLungImage = Game.getInstance().getAssets().createImage("maubinh_binhlung");
        mauThauImage = Game.getInstance().getAssets().createImage("maubinh_mauthau");
        cuLuImage = Game.getInstance().getAssets().createImage("maubinh_culu");
        dachImage = Game.getInstance().getAssets().createImage("maubinh_dach");
        sanhImage = Game.getInstance().getAssets().createImage("maubinh_sanh");
        thuImage = Game.getInstance().getAssets().createImage("maubinh_thu");
        thungImage = Game.getInstance().getAssets().createImage("maubinh_thung");
        tuQuyImage = Game.getInstance().getAssets().createImage("maubinh_tuquy");
        xamChiImage = Game.getInstance().getAssets().createImage("maubinh_xamchi");
        thungPhaSanhImage = Game.getInstance().getAssets().createImage("maubinh_thungphasanh");

        sanhRongImage = Game.getInstance().getAssets().createImage("maubinh_sanhrong");
        rongCuonImage = Game.getInstance().getAssets().createImage("maubinh_rongcuon");
        lucPheBonImage = Game.getInstance().getAssets().createImage("maubinh_lucphebon");
        threeFlushImage = Game.getInstance().getAssets().createImage("maubinh_3thung");
        threeStraightImage = Game.getInstance().getAssets().createImage("maubinh_3sanh");
        sixPairsImage = Game.getInstance().getAssets().createImage("maubinh_6doi");
        // Children are added in this order: the pile first, then the rank icons, the labels and
        // the special icons.
        addActor(chiPile);
        addActor(thuImage);
        addActor(cuLuImage);
        addActor(dachImage);
        addActor(sanhImage);
        addActor(thungImage);
        addActor(tuQuyImage);
        addActor(xamChiImage);
        addActor(mauThauImage);
        addActor(binhLungImage);
        addActor(thungPhaSanhImage);
        addActor(winLabel);
        addActor(loseLabel);

        addActor(rongCuonImage);
        addActor(sanhRongImage);
        addActor(sixPairsImage);
        addActor(threeFlushImage);
        addActor(threeStraightImage);
        addActor(lucPheBonImage);
        // Every icon and label starts hidden until a rank or result is shown.
        hideSpecialHands();
        hideAll();
    }


    /**
     * The sign picks the localized text and the absolute value fills its format argument. A result
     * of 3 puts the win text with 3 in winLabel. A result of -2 puts the lose text with 2 in
     * loseLabel, and 0 puts the draw text with 0 in loseLabel as well. Only one of the two labels
     * stays visible.
     */
    public void showResult(int result) {
        String resultStr = result < 0 ? LocaleManager.getString(R.string.thua_chi) : result == 0 ? LocaleManager.getString(R.string.HOA) : LocaleManager.getString(R.string.an_chi);
        if (result > 0) {
            winLabel.setText(String.format(resultStr, Math.abs(result)));
            winLabel.setVisible(true);
            loseLabel.setVisible(false);
        } else {
            loseLabel.setText(String.format(resultStr, Math.abs(result)));
            loseLabel.setVisible(true);
            winLabel.setVisible(false);
        }
    }


    /**
     * Layout all the images to correct positions
     */
    public void layoutImages() {
        // cardSpan is an int, so the halving truncates; a cardSpan of 45 gives 22 plus five scaled
        // units.
        int imageY = (int) (cardSpan / 2 + ScreenScale.scaleY * 5);
        // Subtracting half the width centres each icon horizontally on the group origin.
        thuImage.setPosition(0 - thuImage.getWidth() / 2, imageY);
        cuLuImage.setPosition(0 - cuLuImage.getWidth() / 2, imageY);
        dachImage.setPosition(0 - dachImage.getWidth() / 2, imageY);
        sanhImage.setPosition(0 - sanhImage.getWidth() / 2, imageY);
        thungImage.setPosition(0 - thungImage.getWidth() / 2, imageY);
        tuQuyImage.setPosition(0 - tuQuyImage.getWidth() / 2, imageY);
        xamChiImage.setPosition(0 - xamChiImage.getWidth() / 2, imageY);
        mauThauImage.setPosition(0 - mauThauImage.getWidth() / 2, imageY);
        binhLungImage.setPosition(0 - binhLungImage.getWidth() / 2, imageY);
        thungPhaSanhImage.setPosition(0 - thungPhaSanhImage.getWidth() / 2,
                imageY);

        rongCuonImage.setPosition(0 - rongCuonImage.getWidth() / 2,
                imageY);

        sanhRongImage.setPosition(0 - sanhRongImage.getWidth() / 2,
                imageY);
        sixPairsImage.setPosition(0 - sixPairsImage.getWidth() / 2,
                imageY);
        threeFlushImage.setPosition(0 - threeFlushImage.getWidth() / 2,
                imageY);
        threeStraightImage.setPosition(0 - threeStraightImage.getWidth() / 2,
                imageY);
        lucPheBonImage.setPosition(0 - lucPheBonImage.getWidth() / 2,
                imageY);
        // Puts the labels at the opposite edge of the card span from the icons.
        winLabel.setPosition(winLabel.getX(), -cardSpan/2 + ScreenScale.scaleY * 5);
        loseLabel.setPosition(loseLabel.getX(),-cardSpan/2 + ScreenScale.scaleY * 5);

    }

    /**
     * Sets the pile layout and recomputes cardSpan and spanHeight from the spacing. With layout 1,
     * space 10, three cards and a smallCardWidth of 60, spanHeight = 2 * 10 + 36 = 56. It always
     * finishes with layoutImages, because the icon positions depend on the new cardSpan.
     */
    public void configureChi(int layout, int align, int space) {
        chiPile.setLayoutMode((byte) layout);
        chiPile.setOrder((byte) align);
        chiPile.setSpacing(space);
        if (layout == 1) {
            cardSpan = (int) (ScreenScale.smallCardHeight * 0.6f);
            if (chiCount == 3) {
                spanHeight = (int) (2 * space + ScreenScale.smallCardWidth * 0.6f);
            } else {
                spanHeight = (int) (4 * space + ScreenScale.smallCardWidth * 0.6f);
            }
        } else {
            spanHeight = (int) (ScreenScale.smallCardWidth * 0.6f);
            if (chiCount == 3) {
                cardSpan = (int) (2 * space + ScreenScale.smallCardHeight * 0.6f);
            } else {
                cardSpan = (int) (4 * space + ScreenScale.smallCardHeight * 0.6f);
            }
        }
        layoutImages();
    }

    public void setLocked(boolean locked) {
        chiPile.animate(locked);
    }

    /**
     * Hides both groups of icons and empties the cards, but the child actors stay attached.
     */
    public void resetChi() {
        hideSpecialHands();
        hideAll();
        clear();
    }

    /**
     * Replaces the inherited clear without calling it, so only the pile's card list is emptied.
     */
    @Override
    public void clear() {
        chiPile.copyTo(chiPile.getItems());
        chiPile.getItems().clear();
    }


    /**
     * Hides all rank icons and result labels.
     */
    public final void hideAll() {
        thuImage.setVisible(false);
        cuLuImage.setVisible(false);
        dachImage.setVisible(false);
        sanhImage.setVisible(false);
        thungImage.setVisible(false);
        tuQuyImage.setVisible(false);
        xamChiImage.setVisible(false);
        mauThauImage.setVisible(false);
        binhLungImage.setVisible(false);
        thungPhaSanhImage.setVisible(false);
        winLabel.setVisible(false);
        loseLabel.setVisible(false);
    }

    public CardPile getCards() {
        return chiPile.getItems();
    }

    private void setChiIndex(int chiCount) {
        this.chiCount = chiCount;
    }

    /**
     * Replaces any current cards, hands the pile's own list to insertItems at index 0, and then
     * calls animate(false), which setLocked also reaches with false.
     */
    public void setCards(CardPile cards) {
        clear();
        chiPile.getItems().addAll(cards);
        chiPile.insertItems(getCards(), 0);
        chiPile.animate(false);
    }

    public void disableCards() {
        hideAll();
        chiPile.getItems().setAllSelected(false);
    }

    public void enableCards() {
        hideAll();
        chiPile.getItems().setAllSelected(true);
    }

    /**
     * Selection is the inverse of active. When active, a negative rankCode is replaced by the rank
     * that HandArranger computes from the current cards, the matching icon is shown, and winLabel
     * is made visible. When inactive, every rank icon and label is hidden.
     */
    public void updateRank(boolean active, int rankCode) {
        chiPile.getItems().setAllSelected(!active);
        if (active) {
            if (rankCode < 0) {
                rankCode = (int) HandArranger.getHandRank(chiPile.getItems());
            }
            showRankImage(rankCode);
            winLabel.setVisible(true);
        } else {
            hideAll();
        }
    }

    /**
     * Shows the icon for the given rank code.
     * 
     * @param rankCode
     */
    private void showRankImage(int rankCode) {
        // Codes 0 to 9 each select one icon; any other code hides the current one through a null
        // highlight.
        switch (rankCode) {
            case 0:
                setHighlight(binhLungImage);
                break;
            case 1:
                setHighlight(mauThauImage);
                break;
            case 2:
                setHighlight(dachImage);
                break;
            case 3:
                setHighlight(thuImage);
                break;
            case 4:
                setHighlight(xamChiImage);
                break;
            case 5:
                setHighlight(sanhImage);
                break;
            case 6:
                setHighlight(thungImage);
                break;
            case 7:
                setHighlight(cuLuImage);
                break;
            case 8:
                setHighlight(tuQuyImage);
                break;
            case 9:
                setHighlight(thungPhaSanhImage);
                break;
            default:
                setHighlight((Image) null);
                break;

        }
    }

    /**
     * A null argument only hides the previous icon and leaves nothing highlighted.
     */
    private void setHighlight(Image img) {
        if (highlighted != null) {
            highlighted.setVisible(false);
        }
        highlighted = img;
        if (highlighted != null) {
            highlighted.setVisible(true);
        }
    }

}
