/*
 * Drives one seat's card-arranging view. It builds three row views (sized 3, 5 and 5), two hint
 * images, a done image and six result-type images. For the current seat, buildHeader lays the hand
 * out to the right of the seat and attaches a lazily created event handler. That handler turns
 * drag (1001) and release (1002) events into swaps or moves among the board's head, middle and
 * tail arrangers and the hand, then reports moves to the presenter. Other seats get their hand
 * placed just past a screen edge chosen by seat position. buildOverlay must run before any method
 * that toggles the images or rows, since they are null until then.
 */
package com.lanmera.cards.arrange;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.table.card.ArrangeGroup;
import com.lanmera.game.actor.SlideActor;

public class ArrangeScreen extends SlideActor
{
    /**
     * Result-type codes matched by showResultType, each selecting one of the six result images
     * below.
     */
    private static final int DRAGON_FLUSH    = 5;
    private static final int DRAGON_COIL     = 6;
    private static final int SIX_PAIRS_BONUS = 4;
    private static final int THREE_BARRELS   = 3;
    private static final int THREE_STRAIGHTS = 2;
    private static final int SIX_PAIRS       = 1;
    private Image doneImage;
    private Image dragonFlushImage;
    private Image dragonCoilImage;
    private Image sixPairsImage;
    private Image threeBarrelsImage;
    private Image threeStraightsImage;
    private Image sixPairsBonusImage;
    /**
     * Null until createListener runs for the current seat, so buildLevel returns null for other
     * seats or before buildHeader.
     */
    EventHandler listener;
    private Image normalHintImage;
    private Image foulHintImage;
    /**
     * Scale for the current seat's hand cards; also used in the vertical offsets of the hand and
     * of the result images.
     */
    private float cardScale = 0.8f;

    private ChiView   frontRow;
    private ChiView   middleRow;
    private ChiView   backRow;

    public ArrangeScreen(GamePlayer board)
    {
        super(board);
    }

    public EventHandler buildLevel()
    {
        return listener;
    }

    /**
     * Casts the seat's player, so this throws ClassCastException if the player is not a
     * HandArrangePlayer.
     */
    public HandArrangePlayer getPresenter()
    {
        return (HandArrangePlayer) getPlayer();
    }

    public MauBinhBoard getBoard()
    {
        return (MauBinhBoard) getLayout();
    }

    @Override
    protected void buildOverlay()
    {
        super.buildOverlay();
        // The front row is built with 3 and the middle and back rows with 5.
        frontRow = new ChiView(3);
        middleRow = new ChiView(5);
        backRow = new ChiView(5);
        addActor(frontRow);
        addActor(middleRow);
        addActor(backRow);

        normalHintImage = resources.createImage("maubinh_ansapham");
        foulHintImage = resources.createImage("maubinh_bisapham");
        doneImage = resources.createImage("maubinh_xong");
        doneImage.setVisible(false);
        // Both hint images share this spot: centred horizontally, ten scaled units below the top
        // edge. setHintVisible keeps only one of them visible.
        normalHintImage.setPosition(getWidth() / 2 - normalHintImage.getWidth() / 2,
                getHeight() - normalHintImage.getHeight() - ScreenScale.scaleY * 10);

        foulHintImage.setPosition(getWidth() / 2 - foulHintImage.getWidth() / 2,
                getHeight() - foulHintImage.getHeight() - ScreenScale.scaleY * 10);

        doneImage.setPosition(getWidth() / 2 - doneImage.getWidth() / 2,
                (getHeight() - nameBadge.getHeight()) / 2 + (getWidth() - doneImage.getWidth()) / 2);

        addActor(foulHintImage);
        addActor(normalHintImage);
        addActor(doneImage);

        // Z-index 100 keeps these images above the rows, which use 10 to 13.
        this.normalHintImage.setZIndex(100);
        this.foulHintImage.setZIndex(100);
        this.doneImage.setZIndex(100);

        dragonFlushImage = resources.createImage("maubinh_sanhrong");
        dragonCoilImage = resources.createImage("maubinh_rongcuon");
        sixPairsBonusImage = resources.createImage("maubinh_lucphebon");
        threeBarrelsImage = resources.createImage("maubinh_3thung");
        threeStraightsImage = resources.createImage("maubinh_3sanh");
        sixPairsImage = resources.createImage("maubinh_6doi");

        // The six result images share one anchor: xpos is half the screen width minus the own
        // seat's x. y sits above the hand by half a scaled small card plus five scaled units.
        // Because they overlap, showResultType hides all of them before showing one.
        int xpos = (int) (ScreenScale.screenWidth / 2f - getLayout().getLoader().getOwnSeatPosition().x);
        int y = (int) (getHand().getY() + (ScreenScale.smallCardHeight / 2f) * cardScale + (5 * ScreenScale.scaleY));

        dragonCoilImage.setPosition(xpos - dragonCoilImage.getWidth() / 2, y);
        dragonFlushImage.setPosition(xpos - dragonFlushImage.getWidth() / 2, y);
        sixPairsImage.setPosition(xpos - sixPairsImage.getWidth() / 2, y);
        threeBarrelsImage.setPosition(xpos - threeBarrelsImage.getWidth() / 2, y);
        threeStraightsImage.setPosition(xpos - threeStraightsImage.getWidth() / 2, y);
        sixPairsBonusImage.setPosition(xpos - sixPairsBonusImage.getWidth() / 2, y);

        addActor(dragonCoilImage);
        addActor(dragonFlushImage);
        addActor(sixPairsImage);
        addActor(threeBarrelsImage);
        addActor(threeStraightsImage);
        addActor(sixPairsBonusImage);

        // Images start hidden, and the rows are placed only after all actors are added.
        hideHints();
        createRankTwo();

        layoutRows();
    }

    @Override
    public void resetSeat()
    {
        // Clears hints, the done image and all three rows, and restores the default row stacking
        // order.
        super.resetSeat();
        hideHints();
        doneImage.setVisible(false);
        clearRows();
    }

    public void clearRows()
    {
        frontRow.resetChi();
        middleRow.resetChi();
        backRow.resetChi();
        updateRowOrder();
    }

    @Override
    public void getUserName()
    {
        super.getUserName();
    }

    // seat positions: 1 bottom, 3 right, 5 top, 7 left
    @Override
    protected void buildHeader()
    {
        // For the current seat, boundX is the screen width left after the seat's x and 1.3 widths.
        // Example: screen 1280, seat x 100, width 200 gives boundX 920, and the hand x is 220 +
        // 460 = 680. The hand then auto-fits its cards into 920.
        super.buildHeader();

        getHand().setAlign((byte) 1);
        if (getPlayer().isCurrentSeat())
        {
            float boundX = Gdx.graphics.getWidth() - (getLayout().getLoader().getOwnSeatPosition().x + getWidth() * 1.3f);

            float xx = getWidth() * 1.1f + boundX / 2;

            getHand().setPosition((int) (xx),
                    (int) (getY() +
                            (nameBadge.getHeight()) + (getHeight() - nameBadge.getHeight()) /
                            2 -
                            ScreenScale.smallCardHeight / 2f * cardScale));

            getHand().setLayoutMode((byte) 1);
            getHand().setOrder((byte) 1);
            getHand().setAutoFit(true);
            getHand().setFitLength(boundX);

            getHand().setCardScale(cardScale);
            getHand().setForwardEvents(true);
            getHand().setClickable(true);
            setZIndex(100);
            // One handler is created and reused on later buildHeader calls.
            if (listener == null)
                createListener();

            getHand().setClickListener(listener);
        }
        else
        {
            // Other seats show smaller cards at 0.6. boundY, a quarter of a small card height at
            // that scale, pushes the hand just beyond the matching screen edge.
            getHand().setCardScale(0.6f);
            getHand().setAlign((byte) 1);
            float boundY = (ScreenScale.smallCardHeight / 4f) * 0.6f;

            float boundsX = Gdx.graphics.getWidth();
            float boundsY = Gdx.graphics.getHeight();

            if (getSeat().position == 1)
            {
                getHand().setLayoutMode((byte) 1);
                getHand().setOrder((byte) 1);
                getHand().setOffset(0);
                getHand().setAbsolutePosition(boundsX / 2, -boundY);
            }
            else if (getSeat().position == 7)
            {
                getHand().setLayoutMode((byte) 0);
                getHand().setOrder((byte) 1);
                getHand().setOffset(-90);
                getHand().setAbsolutePosition(-boundY, boundsY / 2);
            }
            else if (getSeat().position == 3)
            {
                getHand().setLayoutMode((byte) 0);
                getHand().setOrder((byte) 2);
                getHand().setOffset(90);
                getHand().setAbsolutePosition(boundsX + boundY, boundsY / 2);
            }
            else if (getSeat().position == 5)
            {
                getHand().setLayoutMode((byte) 1);
                getHand().setOrder((byte) 2);
                getHand().setOffset(180);
                getHand().setAbsolutePosition(boundsX / 2, boundsY + boundY);
            }
        }
    }

    private void createListener()
    {
        listener = new EventHandler()
        {
            @Override
            public void handle(SimpleEvent event)
            {

            }

            @Override
            public void handle(MappedEvent event)
            {
                // Events are ignored unless this seat is the current one. The card comes from the
                // event's "c" value.
                if (getOwner().isCurrentSeat())
                {
                    com.lanmera.core.ui.widget.card.Card card = (com.lanmera.core.ui.widget.card.Card) event.getValue("c");
                    // 1001: a card is being moved, bring its row to the front
                    if (event.getType() == 1001)
                    {
                        // Raises the arranger whose slot group holds the card. A card still in the
                        // hand matches none of them, so nothing is raised.
                        ArrangeGroup row = card.getRow();
                        if (getBoard().getChiHead().getSlotGroup().equals(row))
                            getBoard().getChiHead().setZIndex(100);
                        else if (getBoard().getChiMiddle().getSlotGroup().equals(row))
                            getBoard().getChiMiddle().setZIndex(100);
                        else if (getBoard().getChiTail().getSlotGroup().equals(row))
                            getBoard().getChiTail().setZIndex(100);
                    }
                    // 1002: the card was released
                    else if (event.getType() == 1002)
                    {
                        // On release, the rows are raised back together before the drop is
                        // resolved.
                        getBoard().raiseChiRows();
                        alignTo(card);
                    }
                }
            }
        };
    }

    private void alignTo(com.lanmera.core.ui.widget.card.Card card)
    {
        CardPile elements = null;

        ArrangeGroup fromRow = card.getRow();
        // Any running hand animation is finished before rows are read and changed.
        getHand().finishAnimation();
        Card s = card.getData();
        CardArranger head = getBoard().getChiHead();
        CardArranger middle = getBoard().getChiMiddle();
        CardArranger tail = getBoard().getChiTail();

        // A non-null target means the card was dropped onto another card, so the two swap places.
        Card target = findTargetCard(card, head, middle, tail);

        if (target != null)
        {
            // swap the dragged card with the card it was dropped on
            ArrangeGroup toRow = target.getView().getRow();
            // Both indices are taken before any removal, so each card is inserted at the other's
            // former index. Example: a card at middle index 2 dropped on head index 0 ends at head
            // 0, with the target at middle 2.
            int fromIndex = fromRow.getItems().indexOf(s);
            int toIndex = toRow.getItems().indexOf(target);

            toRow.alignTo(target);
            fromRow.alignTo(s);

            fromRow.getItems().removeCard(s);
            toRow.getItems().removeCard(target);

            fromRow.getItems().insert(target, fromIndex);
            toRow.getItems().insert(s, toIndex);

            fromRow.insertItem(target, fromIndex);
            toRow.insertItem(s, toIndex);
            fromRow.animate(true);
            toRow.animate(true);
        }
        else
        {
            // With no target card, the drop zone is tested in head, middle, tail order, and the
            // first match receives the card.
            if (head.distanceX(card))
            {
                elements = moveCardToRow(card, head);
            }
            else if (middle.distanceX(card))
            {

                elements = moveCardToRow(card, middle);
            }
            else if (tail.distanceX(card))
            {

                elements = moveCardToRow(card, tail);
            }
            else if (getHand().equals(fromRow))
            {
                card.setSelected(!card.isSelected());
            }
            else
            {
                // A row card released outside every row is removed from its row and handed back to
                // the presenter.
                fromRow.alignTo(card.getData());
                fromRow.getItems().removeCard(card.getData());
                fromRow.animate(true);
                getPresenter().addCard(s);
            }
        }
        // elements is set only by the moveCardToRow branches. That method returns an empty pile,
        // not null, when the card stays in its own row, so moveCards still runs then.
        if (elements != null)
            getPresenter().moveCards(elements, fromRow.getItems());
        getBoard().updateChiIcons();
    }

    private Card findTargetCard(com.lanmera.core.ui.widget.card.Card card, CardArranger head, CardArranger middle, CardArranger tail)
    {
        // Returns the first non-null result of head, middle and tail alignTo, in that order.
        Card target = head.alignTo(card);

        if (target == null)
            target = middle.alignTo(card);

        if (target == null)
            target = tail.alignTo(card);
        return target;
    }

    private CardPile moveCardToRow(com.lanmera.core.ui.widget.card.Card card, CardArranger row)
    {
        CardPile elements;
        elements = new CardPile();
        ArrangeGroup fromRow = card.getRow();
        Card s = card.getData();
        // Dropping into the card's current row changes nothing and returns the empty pile.
        if (!row.getSlotGroup().equals(fromRow))
        {
            // A card in an arranger is removed through the arranger. Otherwise, as for the hand,
            // it is removed from the group's items directly.
            if (fromRow.getParent() instanceof CardArranger)
                ((CardArranger) fromRow.getParent()).removeCard(s);
            else
                fromRow.getItems().remove(s);
            elements = row.addCard(s);
            getBoard().updateChiIcons();
        }
        return elements;
    }

    @Override
    public void buildCloseButton()
    {
        float boundY = (ScreenScale.smallCardHeight / 4f) * 0.6f;

        float boundsX = Gdx.graphics.getWidth();
        float boundsY = Gdx.graphics.getHeight();

        // The not-current-seat check guards only position 1; positions 7, 3 and 5 are repositioned
        // whatever the seat.
        if (!getOwner().isCurrentSeat() && getSeat().position == 1)
        {
            getHand().setAbsolutePosition(boundsX / 2, -boundY);
        }
        else if (getSeat().position == 7)
        {
            getHand().setAbsolutePosition(-boundY, boundsY / 2);
        }
        else if (getSeat().position == 3)
        {
            getHand().setAbsolutePosition(boundsX + boundY, boundsY / 2);
        }
        else if (getSeat().position == 5)
        {
            getHand().setAbsolutePosition(boundsX / 2, boundsY + boundY);
        }
    }

    @Override
    public void relayoutChips()
    {
        super.relayoutChips();

        // After the base relayout, the rows are re-positioned and unlocked.
        hideRows();
    }

    @Override
    public void showResult()
    {
        showHand();
    }

    private void hideRows()
    {
        layoutRows();
        frontRow.setLocked(false);
        middleRow.setLocked(false);
        backRow.setLocked(false);
    }

    private void layoutRows()
    {
        float backY = 0f;
        // tH and tW are half a small card's height and width at scale 0.6, truncated to int, and
        // they serve as row steps. Example: small card height 100 gives tH 30.
        int tH = (int) ((ScreenScale.smallCardHeight / 2f) * 0.6f);
        int tW = (int) ((ScreenScale.smallCardWidth / 2f) * 0.6f);
        int px = (int) (ScreenScale.cardWidth / 2f);

        float backX;
        float middleY;
        float frontY;
        float frontX;
        float middleX;

        // Top seat: rows stack downward from the front row. With card height 120, y 0 and tH 30,
        // front is at 90, middle at 60 and back at 30.
        if (getSeat().position == 5)
        {
            float x = getX();
            backX = ScreenScale.cardWidth / 2f + x;
            frontY = getY() + ScreenScale.cardHeight - tH;
            middleY = frontY - tH;
            backY = middleY - tH;
            frontX = backX;
            middleX = backX;
        }
        else if (getSeat().position == 7)
        {
            // Left seat: rows sit side by side left to right (front, middle, back), each tW*3/2
            // apart in integer arithmetic, so tW 25 gives a step of 37.
            frontX = getX() + px;
            backY = getY() + ScreenScale.cardHeight * 3f / 4f;
            middleX = frontX + tW * 3 / 2;
            backX = tW * 3 / 2 + middleX;
            frontY = backY;
            middleY = backY;
        }
        else if (getSeat().position == 1)
        {
            // Bottom seat: rows stack upward from the back row, which sits half a card height plus
            // five scaled units above y.
            backX = px + getX();
            backY = getY() + ScreenScale.cardHeight / 2f + (5 * ScreenScale.scaleY);
            middleY = tH + backY;
            frontY = tH + middleY;
            frontX = backX;
            middleX = backX;
        }
        else if (getSeat().position == 3)
        {
            // Right seat: rows run right to left from the back row.
            backX = px + getX();
            backY = getY() + ScreenScale.cardHeight * 3f / 4f;
            middleX = backX - tW * 3 / 2;
            frontX = middleX - tW * 3 / 2;
            frontY = backY;
            middleY = backY;
        }
        else
        {
            // Any other seat position puts all three rows at the origin.
            backX = 0;
            middleY = 0;
            middleX = 0;
            frontY = 0;
            frontX = 0;
        }

        // Side seats configure rows with step tH, and the others with the horizontal gap 3*tW/2.
        if (isSideSeat())
        {
            this.frontRow.configureChi(0, 1, tH);
            this.middleRow.configureChi(0, 1, tH);
            this.backRow.configureChi(0, 1, tH);
        }
        else
        {
            int gap = 3 * tW / 2;
            this.frontRow.configureChi(1, 1, gap);
            this.middleRow.configureChi(1, 1, gap);
            this.backRow.configureChi(1, 1, gap);
        }
        this.frontRow.setAbsolutePosition(frontX, frontY);
        this.middleRow.setAbsolutePosition(middleX, middleY);
        this.backRow.setAbsolutePosition(backX, backY);
    }

    public boolean isSideSeat()
    {
        return getSeat().position == 7 || getSeat().position == 3;
    }

    public void updateHint(int value)
    {
        // Negative values show the foul hint. Positive values show it only for another seat while
        // phase2 equals 2, and otherwise show the normal hint. Zero leaves both images unchanged.
        if (value < 0)
        {
            setHintVisible(true);
        }
        else if (value > 0)
        {
            if (!getOwner().isCurrentSeat() &&
                    getLayout().getGameController().getPhase2() == 2)
            {
                setHintVisible(true);
            }
            else
            {
                setHintVisible(false);
            }
        }
    }

    private void setHintVisible(boolean b)
    {
        // true shows foulHintImage and false shows normalHintImage; the other one is always
        // hidden.
        if (b)
        {
            foulHintImage.setVisible(true);
            foulHintImage.setZIndex(100);
            normalHintImage.setVisible(false);
        }
        else
        {
            normalHintImage.setVisible(true);
            normalHintImage.setZIndex(100);
            foulHintImage.setVisible(false);
        }
    }

    public void hideHints()
    {
        foulHintImage.setVisible(false);
        normalHintImage.setVisible(false);
    }

    public void setDoneVisible(boolean childVisible)
    {
        // Only the current seat refreshes its hint and rows here, and clears the result images
        // when the table's reloadBoard returns true. The done image is set for every seat.
        if (getOwner().isCurrentSeat())
        {
            createLevelUp();
            if (((MauBinhTable) getPresenter().getGame()).reloadBoard())
                createRankTwo();
        }
        doneImage.setVisible(childVisible);
    }

    public void selectRow(int player, int resultType)
    {
        // Values 1, 2 and 3 pick front, middle and back. All rows are first reset with rank -1,
        // then the chosen row gets resultType and z-index 13, above the others. Any other value
        // disables cards in all rows.
        if (player == 1)
        {
            setRowsLocked(true);
            frontRow.updateRank(true, resultType);
            frontRow.setZIndex(13);
        }
        else if (player == 2)
        {
            setRowsLocked(true);
            middleRow.updateRank(true, resultType);
            middleRow.setZIndex(13);
        }
        else if (player == 3)
        {
            setRowsLocked(true);
            backRow.updateRank(true, resultType);
            backRow.setZIndex(13);
        }
        else
        {
            frontRow.disableCards();
            middleRow.disableCards();
            backRow.disableCards();
        }
    }

    private void setRowsLocked(boolean val)
    {
        // The flag is inverted, so locking passes false to each row's updateRank.
        frontRow.updateRank(!val, -1);
        middleRow.updateRank(!val, -1);
        backRow.updateRank(!val, -1);
        updateRowOrder();
    }

    private void updateRowOrder()
    {
        // Back is drawn over middle, which is drawn over front, all below the overlay images at
        // 100.
        frontRow.setZIndex(10);
        middleRow.setZIndex(11);
        backRow.setZIndex(12);
    }

    public void createRankOne()
    {
        // Stage 0 means no result type, so nothing is shown.
        if (getPresenter().getStage() > 0)
            showResultType(getPresenter().getStage());
    }

    public void showResultType(int result)
    {
        // All six images are hidden first, so at most one is visible. Codes outside 1 to 6 leave
        // them all hidden.
        createRankTwo();
        switch (result)
        {
            case SIX_PAIRS:
                sixPairsImage.setVisible(true);
                break;
            case THREE_STRAIGHTS:
                threeStraightsImage.setVisible(true);
                break;

            case THREE_BARRELS:
                threeBarrelsImage.setVisible(true);
                break;
            case SIX_PAIRS_BONUS:
                sixPairsBonusImage.setVisible(true);
                break;
            case DRAGON_FLUSH:
                dragonFlushImage.setVisible(true);
                break;
            case DRAGON_COIL:
                dragonCoilImage.setVisible(true);
                break;
        }
    }

    public void createRankTwo()
    {
        dragonFlushImage.setVisible(false);
        dragonCoilImage.setVisible(false);
        sixPairsBonusImage.setVisible(false);
        threeBarrelsImage.setVisible(false);
        threeStraightsImage.setVisible(false);
        sixPairsImage.setVisible(false);
    }

    public void createRankThree()
    {
        byte stage = getPresenter().getStage();
        // Stage 0 re-enables cards in every row. Otherwise the hand type is shown on the middle
        // row for side seats and on the front row for the others.
        if (stage == 0)
        {
            frontRow.enableCards();
            middleRow.enableCards();
            backRow.enableCards();
        }
        else
        {
            if (isSideSeat())
            {
                middleRow.showHandType(stage);
            }
            else
            {
                frontRow.showHandType(stage);
            }
        }
    }

    public void createRankFour()
    {
        hideHints();
        doneImage.setVisible(false);
        createRankTwo();
    }

    public void setRowOffset(int row, int rank)
    {
        // Only 1 and 2 are matched explicitly, so any other value, including 0, goes to the back
        // row.
        if (row == 1)
            frontRow.showResult(rank);
        else if (row == 2)
            middleRow.showResult(rank);
        else
            backRow.showResult(rank);
    }

    public void setRowCards(CardPile front, CardPile middle, CardPile back)
    {
        // The three rows are set only when every pile is non-empty, and the board's own rows are
        // then hidden. A null pile throws here.
        if (front.size() > 0 && middle.size() > 0 && back.size() > 0)
        {
            frontRow.setCards(front);
            middleRow.setCards(middle);
            backRow.setCards(back);
            getBoard().setChiRowsVisible(false);
        }
    }

    protected void createLevelUp()
    {
        if (getOwner().isCurrentSeat())
        {
            // Applies the presenter's score to the hint, then re-lays out and unlocks the rows via
            // relayoutChips.
            updateHint(getPresenter().score);
            relayoutChips();
        }
    }

    public void updateRowPositions()
    {
        // Always uses the bottom-seat layout, whatever the seat position, and leaves row
        // configuration unchanged: back at y, middle at y + tH, front at y + 2*tH.
        int tH = (int) ((ScreenScale.smallCardHeight / 2f) * 0.6f);
        int px = (int) (ScreenScale.cardWidth / 2f);
        float x = getX() + px;
        float y = getY() + (ScreenScale.cardHeight / 2f) + (5 * ScreenScale.scaleY);
        float v = y + tH;
        frontRow.setAbsolutePosition(x, v + tH);
        middleRow.setAbsolutePosition(x, v);
        backRow.setAbsolutePosition(x, y);
    }
}
