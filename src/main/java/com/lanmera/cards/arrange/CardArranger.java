/*
 * Holds one row of a hand being arranged: a fixed-capacity card group with drag and drop, drawn
 * over a clickable background, plus a set of icons to its right, at most one of them shown. The
 * constructor sizes the row through setup, then builds the group and the icons. Clicks on the
 * group go to changeHandler and clicks on the background go to clickHandler, each event tagged
 * with this instance under "object". Every set or add passes through trimToCapacity, which pushes
 * cards off the front when the row overflows and returns them. When the row is exactly full it
 * shows the icon for HandArranger.getHandRank.
 */
package com.lanmera.cards.arrange;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.table.card.ArrangeGroup;

public class CardArranger extends PositionedGroup {

    /**
     * capacity is the card count given to the constructor. width and height are the pixel box
     * computed by setup and are used for the background, icon placement, placeAt and the hit test
     * in distanceX.
     */
    private int capacity, width, height;
    /**
     * The one icon currently made visible through selectIcon, or null; selectIcon hides it before
     * showing another.
     */
    private Image selectedIcon;
    private int lastIndex = -1;
    /**
     * Half a small card. distanceX adds these to a card's absolute corner to get its center, and
     * offsetX also widens the accepted x range by half a card on each side.
     */
    final int offsetX = (int) ScreenScale.smallCardWidth / 2;
    final int offsetY = (int) ScreenScale.smallCardHeight / 2;
    private ArrangeGroup slotGroup;

    private Image background,
            binhLungIcon, mauThauIcon, cuLuIcon, dachIcon, sanhIcon,
            thuIcon, thungIcon, tuQuyIcon, xamChiIcon, thungPhaSanhIcon;

    public CardArranger(int count, final EventHandler clickHandler, final EventHandler changeHandler) {
        // Must run first, because the width and height it sets are read below for the background
        // size and the icon positions.
        setup(count);

        slotGroup = new ArrangeGroup();
        slotGroup.setDraggable(true);
        slotGroup.setClickable(true);
        slotGroup.setAutoAlign(false);
        slotGroup.setShiftEnabled(false);
        slotGroup.setCardScale(0.8f);
        slotGroup.setFadeDuration(0.3f);
        slotGroup.setSpacing(ScreenScale.smallCardWidth * 0.8f);
        slotGroup.setSelectable(true);
        slotGroup.setOrder((byte) 1);
        slotGroup.setAlign((byte) 0);
        slotGroup.setPosition(0, ScreenScale.smallCardHeight * 0.8f / 2f);
        slotGroup.setClickListener(new EventHandler() {
            @Override
            public void handle(SimpleEvent event) {
                //we dont use this
            }

            // Adds this arranger under "object" so a changeHandler shared by several rows can tell
            // which row changed. SimpleEvent is ignored.
            @Override
            public void handle(MappedEvent event) {
                event.putValue("object", CardArranger.this);
                changeHandler.handle(event);
            }
        });

        // The background covers the width by height box from setup. Its clicks send a MappedEvent
        // with code 1005 that carries this arranger.
        background = Game.getInstance().getAssets().createImage("maubinh_chi3_bg", 0, width, height);
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MappedEvent e = new MappedEvent(1005);
                e.getData().put("object", CardArranger.this);
                clickHandler.handle(e);
            }
        });

        binhLungIcon = Game.getInstance().getAssets().createImage("maubinh_binhlung");
        mauThauIcon = Game.getInstance().getAssets().createImage("maubinh_mauthau");
        cuLuIcon = Game.getInstance().getAssets().createImage("maubinh_culu");
        dachIcon = Game.getInstance().getAssets().createImage("maubinh_dach");
        sanhIcon = Game.getInstance().getAssets().createImage("maubinh_sanh");
        thuIcon = Game.getInstance().getAssets().createImage("maubinh_thu");
        thungIcon = Game.getInstance().getAssets().createImage("maubinh_thung");
        tuQuyIcon = Game.getInstance().getAssets().createImage("maubinh_tuquy");
        xamChiIcon = Game.getInstance().getAssets().createImage("maubinh_xamchi");
        thungPhaSanhIcon = Game.getInstance().getAssets().createImage("maubinh_thungphasanh");

        // Each icon sits 10 px right of the row, centered on the row's middle. With height 64 and
        // an icon 20 tall, y = 32 - 10 = 22.
        int offset = 10;
        int cy = height / 2;
        thuIcon.setPosition(width + offset, cy - thuIcon.getHeight() / 2f);
        cuLuIcon.setPosition(width + offset, cy - cuLuIcon.getHeight() / 2f);
        dachIcon.setPosition(width + offset, cy - dachIcon.getHeight() / 2f);
        sanhIcon.setPosition(width + offset, cy - sanhIcon.getHeight() / 2f);
        thungIcon.setPosition(width + offset, cy - thungIcon.getHeight() / 2f);
        tuQuyIcon.setPosition(width + offset, cy - tuQuyIcon.getHeight() / 2f);
        xamChiIcon.setPosition(width + offset, cy - xamChiIcon.getHeight() / 2f);
        mauThauIcon.setPosition(width + offset, cy - mauThauIcon.getHeight() / 2f);
        binhLungIcon.setPosition(width + offset, cy - binhLungIcon.getHeight() / 2f);
        thungPhaSanhIcon.setPosition(width + offset, cy - thungPhaSanhIcon.getHeight() / 2f);

        // scene2d draws children in the order they are added, so the background lies under the
        // cards and the icons draw last.
        addActor(background);
        addActor(slotGroup);
        addActor(thuIcon);
        addActor(cuLuIcon);
        addActor(dachIcon);
        addActor(sanhIcon);
        addActor(thungIcon);
        addActor(tuQuyIcon);
        addActor(xamChiIcon);
        addActor(mauThauIcon);
        addActor(binhLungIcon);
        addActor(thungPhaSanhIcon);
        // All icons start hidden while selectedIcon is still null, so the first selectIcon call
        // only has to show.
        hideIcons();
    }

    public void reset() {
        if (slotGroup != null) {
            slotGroup.finishAnimation();
        }
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Walks the row's cards, skips the one whose data matches the dragged view, and returns the
     * first card the view reports it can align to. Returns null when none matches, including for
     * an empty row.
     */
    public Card alignTo(com.lanmera.core.ui.widget.card.Card displayCard) {
        for (Card card : slotGroup.getItems()) {
            if (card.isSameCardAs(displayCard.getData())) {
                continue; // Dont check same card
            }
            if (displayCard.alignTo(card.getView())) {
                return card;
            }
        }
        return null;
    }

    /**
     * Checks if the card can align to this slot.
     */
    public boolean distanceX(com.lanmera.core.ui.widget.card.Card card) {
        // The card's center is its absolute corner plus half a card. It passes when it lies within
        // the row's height and within the width widened by half a card on each side. For example,
        // x=100, width=200 and offsetX=20 accept centers from 80 to 320. The check compares
        // against this group's own getX/getY.
        int cx = (int) (card.getAbsoluteX()) + offsetX;
        int cy = (int) (card.getAbsoluteY()) + offsetY;
        float y = getY();
        float x = getX();
        return cy >= y && cy <= y + height && cx >= x - offsetX && cx <= x + width + offsetX;
    }

    public boolean isFull() {
        // An exact comparison; trimToCapacity keeps the size at or below capacity after every add.
        return capacity == getCards().size();
    }

    public int getCardCount() {
        return getCards().size();
    }

    public int getRemaining() {
        return capacity - getCardCount();
    }

    public ArrangeGroup getSlotGroup() {
        return slotGroup;
    }

    public CardPile getCards() {
        return slotGroup.getItems();
    }

    public void clearCards() {
        slotGroup.copyTo(getCards());
        getCards().clear();
        hideIcons();
    }

    /**
     * Hides every icon directly and leaves selectedIcon set; a later selectIcon just hides that
     * icon again before showing the new one.
     */
    public final void hideIcons() {
        cuLuIcon.setVisible(false);
        dachIcon.setVisible(false);
        sanhIcon.setVisible(false);
        thungIcon.setVisible(false);
        tuQuyIcon.setVisible(false);
        xamChiIcon.setVisible(false);
        mauThauIcon.setVisible(false);
        binhLungIcon.setVisible(false);
        thungPhaSanhIcon.setVisible(false);
        thuIcon.setVisible(false);
    }

    public void placeAt(float centerX, float centerY) {
        // Converts a center point to the lower-left position using integer halves. Center
        // (300,200) with width 405 and height 63 gives (98,169).
        setPosition((int) (centerX - width / 2), (int) (centerY - height / 2));
    }

    public int getBoardHeight() {
        return height;
    }

    /**
     * Height is one scaled card plus 4. Width is three scaled cards plus 4 for a count of 3; any
     * other count gets the five-card width. With smallCardWidth 50, count 3 gives 124 and count 5
     * gives 204.
     */
    private void setup(int count) {
        capacity = count;
        height = (int) (ScreenScale.smallCardHeight * 0.8f) + 4;
        if (count == 3) {
            width = (int) (ScreenScale.smallCardWidth * 0.8f * 3);
        } else {
            width = (int) (ScreenScale.smallCardWidth * 0.8f * 5);
        }
        width += 4;
    }

    /**
     * Replaces the contents: the pile is cleared, source is inserted and added, and the result is
     * trimmed. With more cards than capacity, the front ones come back as overflow.
     */
    public CardPile setCards(CardPile source) {
        slotGroup.copyTo(source);
        getCards().clear();
        slotGroup.insertItems(source, -1);
        getCards().addAll(source);
        return trimToCapacity();
    }

    public CardPile addCards(CardPile source) {
        // Appends at the end. A row of capacity 3 holding 2 cards that gets 2 more returns its
        // first card and keeps 3, so its rank icon is shown.
        slotGroup.insertItems(source, getCards().size());
        getCards().addAll(source);
        return trimToCapacity();
    }

    public CardPile addCard(Card card) {
        slotGroup.insertItem(card, getCards().size());
        getCards().add(card);
        return trimToCapacity();
    }

    public void removeCard(Card card) {
        // The trim that follows hides the icon once the row is no longer exactly full. Its
        // returned pile is ignored here.
        slotGroup.alignTo(card);
        getCards().remove(card);
        trimToCapacity();
    }

    public void removeCardAt(int index) {
        // Out-of-range indices do nothing. Unlike removeCard, this touches neither the icon nor
        // the layout; inside collectOverflow, trimToCapacity handles both afterwards.
        if (index >= 0 && index < getCards().size()) {
            Card card = getCards().getCardAt(index);
            slotGroup.alignTo(card);
            getCards().remove(index);
        }
    }

    /**
     * Overflow is collected before the size check, so the icon reflects the trimmed row: -1 (no
     * icon) unless exactly full. refresh(true) then lays the group out again.
     */
    private CardPile trimToCapacity() {
        CardPile prepareToPush = collectOverflow();
        if (getCards().size() != capacity) {
            showIcon(-1);
        } else {
            showIcon(HandArranger.getHandRank(getCards()));
        }
        slotGroup.refresh(true);
        return prepareToPush;
    }

    public void showIcon(int handRank) {
        // The value is narrowed to a byte first. Values 0 to 9 each pick one icon; any other
        // narrowed value, such as -1 from trimToCapacity, leaves no icon shown.
        switch ((byte) handRank) {
            case 0:
                selectIcon(binhLungIcon);
                break;
            case 1:
                selectIcon(mauThauIcon);
                break;
            case 7:
                selectIcon(cuLuIcon);
                break;
            case 2:
                selectIcon(dachIcon);
                break;
            case 5:
                selectIcon(sanhIcon);
                break;
            case 6:
                selectIcon(thungIcon);
                break;
            case 3:
                selectIcon(thuIcon);
                break;
            case 8:
                selectIcon(tuQuyIcon);
                break;
            case 4:
                selectIcon(xamChiIcon);
                break;
            case 9:
                selectIcon(thungPhaSanhIcon);
                break;
            default:
                selectIcon(null);
                break;
        }
    }

    /**
     * Removes from index 0 until the size is at most capacity and returns the removed cards in
     * their original order. Capacity 5 with 7 cards returns the first two.
     */
    private CardPile collectOverflow() {
        CardPile cards = new CardPile();
        while (getCards().size() > capacity) {
            Card card = getCards().get(0);
            slotGroup.alignTo(card);
            removeCardAt(0);
            cards.add(card);
        }
        return cards;
    }

    /**
     * Passing null only hides the current icon.
     */
    private void selectIcon(Image icon) {
        if (selectedIcon != null) {
            selectedIcon.setVisible(false);
        }
        selectedIcon = icon;
        if (selectedIcon != null) {
            selectedIcon.setVisible(true);
        }
    }
}
