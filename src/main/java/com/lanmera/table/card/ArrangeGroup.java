/*
 * Lays out the card views of a model pile as a row, a column or a fan along an arc, and moves them
 * to their computed home positions, with or without animation. Setters only mark the group dirty;
 * relayout, run at the start of every animation, fits the spacing, pushes the shared flags to each
 * view and computes the homes. While an animation runs, the drag, select and click flags are saved
 * and cleared, and the shared completion action restores them, clears the animating flag and runs
 * a one-shot callback. Inserting or removing views, deselectAll and each new animation first call
 * finishAnimation, which completes any running animation at once.
 */
package com.lanmera.table.card;

import com.lanmera.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.utils.Array;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.core.action.Interpolator2;
import com.lanmera.app.ui.widget.anim.AnimatedActor;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.core.ui.widget.card.Card;

/**
 * Grouping of cards as a row or column.
 * <p/>
 * This group lays out the cards and creates their views, so the logic
 * components deal with model objects only.
 */
public class ArrangeGroup extends PositionedGroup implements Cloneable {

    /**
     * Upper bound for the step between cards when applyFit fits a row: two thirds of an unscaled
     * small card width, so fitted cards still overlap by at least a third of that width.
     */
    public static final float               MAX_GAP_X   = ScreenScale.smallCardWidth * 2f / 3f;

    /**
     * Upper bound for the step between cards when applyFit fits a column: one unscaled small card
     * height.
     */
    public static final float               MAX_GAP_Y   = ScreenScale.smallCardHeight;

    /**
     * Default step used by setLayoutMode for any mode other than 1 (the column), multiplied by the
     * current card scale.
     */
    public static final float SPACING_H = 32 * ScreenScale.scaleY;

    /**
     * Default step for row mode (1), multiplied by the current card scale; also the initial
     * spacing before the constructor calls setLayoutMode.
     */
    public static final float               SPACING_V   = 38 * ScreenScale.scaleX;

    /**
     * Passed as the first argument to the AnimatedActor that showHint creates.
     */
    float                hintDuration       = 0.25f;

    /**
     * Model pile; every loop in this group reads the views through it, and the constructor
     * registers this group as the pile's view.
     */
    private CardPile                 items;

    /**
     * Single CompletionAction reused by every animation, either run directly or attached behind
     * the card that is still moving.
     */
    private Action                   finishAction;

    /**
     * Dirty flag; relayout does nothing unless it is set, and clears it when done.
     */
    private boolean                  needsLayout;


    /**
     * Read by ClickHandler to decide whether a click is passed on to the group's controller.
     */
    boolean                          forwardEvents;

    /**
     * Passed with the rotation angle to each view's setRotationAnimation, both in
     * applyChildSettings and in layoutArc.
     */
    private float                    delayFactor        = 0.4f;

    /**
     * Handed to each view as its move duration in applyChildSettings.
     */
    private float                    fadeDuration       = 0.4f;

    /**
     * How the card group aligns to an external container.
     */
    private byte align      = 0;

    /**
     * Whether the cards are arranged in a column (0) or in a row (1).
     */
    private byte                     layoutMode         = 1;

    /**
     * The order of cards.
     */
    private byte   order        = 1;

    /**
     * Distance between the origins of consecutive cards along the layout axis; overwritten by
     * applyFit while auto-fit is active and rescaled by setCardScale.
     */
    private float spacing      = SPACING_V;

    /**
     * Scale for all cards.
     */
    private float scale         = 1f;

    /**
     * Angle offset for all cards.
     */
    private float offset        = 0;

    /**
     * Pushed to each view as its reorderable flag.
     */
    private boolean                  autoAlign          = true;

    /**
     * When set, relayout places cards with layoutArc, so align, order and spacing are not used for
     * positions.
     */
    private boolean                  arcMode;

    /**
     * Distance from the arc center to each card center.
     */
    private float                    arcRadius;

    private float                    arcCenterX;

    private float                    arcCenterY;

    /**
     * Angle in degrees that the middle of the fan is centered on.
     */
    private float                    arcStart;

    /**
     * Angle in degrees between neighbouring cards in the fan; the first card gets the largest
     * angle.
     */
    private float                    arcStep;

    /**
     * One-shot; each view receives its value as a before action on the next animateItems call,
     * after which it is cleared.
     */
    private Interpolator2            outInterp;

    /**
     * One-shot; each view receives its value as an after action on the next animateItems call,
     * after which it is cleared.
     */
    private Interpolator2            inInterp;

    /**
     * One-shot callback, run and cleared by CompletionAction at the end of the next animation or
     * when finishAnimation cuts it short.
     */
    Runnable              onComplete;

    /**
     * Installed as each view's slot, by setClickListener at once and by applyChildSettings at
     * every layout.
     */
    private EventHandler           clickListener;

    /**
     * True from animateItems until CompletionAction runs; finishAnimation does its work only while
     * it is set.
     */
    boolean              animating;

    /**
     * Interaction flags mirrored onto the views; saveAndDisable turns them off for the length of
     * an animation.
     */
    private boolean                  selectable;

    private boolean                  draggable;

    private boolean                  clickable;

    /**
     * Makes restoreFlags act once per saveAndDisable, so a second completion cannot overwrite
     * flags changed after the first.
     */
    private boolean                  stateSaved;

    private boolean                  savedDraggable;

    private boolean                  savedSelectable;

    private boolean                  savedClickable;

    /**
     * Created lazily by the first showHint and kept as a child of the group afterwards.
     */
    private AnimatedActor hintIcon;

    /**
     * Target length along the layout axis for auto-fit; zero or less turns fitting off even when
     * autoFit is set.
     */
    private float                    fitLength;

    private boolean                  autoFit;

    /**
     * Stored and pushed to every view as its back-up state.
     */
    private boolean                  frozen;

    /**
     * Delegates to copy, so a failing super.clone yields null instead of an exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Lets selected cards in a selectable row be lifted by Card.offset; also pushed to the views
     * as their animations-enabled flag.
     */
    private boolean                  shiftEnabled       = true;

    public void setAlign(byte align) {
        this.align = align;
        setNeedsLayout(true);
    }

    /**
     * Resets spacing to the mode's default at the current scale, discarding any custom or fitted
     * spacing; for example scale 0.5 in a row gives 19 * ScreenScale.scaleX.
     */
    public void setLayoutMode(byte layoutMode) {
        this.layoutMode = layoutMode;
        if (this.layoutMode == 1) {
            this.spacing = SPACING_V * scale;
        } else {
            this.spacing = SPACING_H * scale;
        }
        setNeedsLayout(true);
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float margin) {
        this.spacing = margin;
        setNeedsLayout(true);
    }


    /**
     * Marks the group dirty only when auto-fit is on, because fitLength is read nowhere else.
     */
    public void setFitLength(float fitLength) {
        this.fitLength = fitLength;
        if (autoFit) {
            setNeedsLayout(true);
        }
    }

    
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        setNeedsLayout(true);
    }

    public void setShiftEnabled(boolean shiftEnabled) {
        this.shiftEnabled = shiftEnabled;
        setNeedsLayout(true);
    }

    /**
     * Replaces the handler on every current view; unlike the other flag setters, it expects every
     * card in the pile to have a view.
     */
    public void setClickListener(EventHandler listener) {
        this.clickListener = listener;
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            view.setSlot(listener);
        }
    }

    public void setForwardEvents(boolean forwardEvents) {
        this.forwardEvents = forwardEvents;
    }

    /**
     * Returns the scale for cards in this group.
     */
    public float getCardScale() {
        return scale;
    }

    /**
     * Sets scale for all child actors.
     */
    public void setCardScale(float scale) {
        // Rescales the current spacing by the ratio of the new and old scale before storing it, so
        // 38 at scale 1 becomes 19 at 0.5; the old scale must not be zero.
        setSpacing(getSpacing() * scale / this.scale);
        this.scale = scale;
    }

    /**
     * Sets the rotation offset for card images.
     */
    public void setOffset(float offset) {
        // Does not mark the group dirty, so the offset reaches the views only when a later
        // relayout runs applyChildSettings; the setters below behave the same way.
        this.offset = offset;
    }

    public void setFadeDuration(float duration) {
        this.fadeDuration = duration;
    }

    public void setMoveDuration(float duration) {
        this.moveDuration = duration;
    }

    public void setDelayFactor(float factor) {
        this.delayFactor = factor;
    }

    /**
     * Handed to each view as the duration of its scale animation in applyChildSettings.
     */
    private float moveDuration      = 0.4f;

    /**
     * Creates an ArrangeGroup
     *
     * @param layout
     *            Layout mode, 0 for a column or 1 for a row
     */
    public ArrangeGroup(CardPile items, byte layout, byte align) {
        // The order matters: the click listener must exist before views are added, and
        // finishAction must exist before animate runs, because animate ends by acting it. The
        // initial insertItems only clears touch focus in finishAnimation, since animating is still
        // false.
        super();
        this.items = items;
        // Sets spacing for the requested mode at the default scale of 1.
        setLayoutMode(layout);
        this.items.setView(this);
        this.align = align;
        initClickListener();
        // Creates or rebinds views for the cards already in the pile, in pile order from child
        // index 0.
        insertItems(items, 0);
        initCompletion();
        // Snaps all cards to their homes without animation and runs the completion action at once.
        animate(false);
    }

    public boolean isNeedsLayout() {
        return needsLayout;
    }

    /**
     * Marks whether the cards have to be laid out again before the next
     * animation.
     */
    public void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
    }

    /**
     * In a row, order 1 places the first card at the smallest x; in a column, order 1 gives the
     * first card the largest y. Any other value reverses this.
     */
    public void setOrder(byte order) {
        this.order = order;
        setNeedsLayout(true);
    }

    public CardPile getItems() {
        return items;
    }

    public void setSelectable(boolean selected) {
        selectable = selected;
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setSelectable(selectable);
            }
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setDraggable(draggable);
            }
        }

    }

    /**
     * Passed to each view as its attached flag.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setAttached(clickable);
            }
        }
    }

    public void setAutoAlign(boolean autoReorder) {
        this.autoAlign = autoReorder;
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setReorderable(autoAlign);
            }
        }
    }

    /**
     * False for an empty pile, otherwise true only when every view is face up; every card must
     * have a view.
     */
    public boolean isAllReady() {
        if (items.size() == 0) {
            return false;
        }
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (!view.isFaceUp()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies a set of control flags to individual Card instances in this
     * container.
     */
    private void applyChildSettings() {
        // Cards without a view are skipped, so they keep whatever settings they had.
        for (int i = 0; i < items.size(); i++) {
            Card view = items.getCardAt(i).getView();
            if (view == null) {
                continue;
            }

            view.setDraggable(draggable);
            view.setSelectable(selectable);
            view.setMoveDuration(fadeDuration);
            view.setRotationAnimation(offset, delayFactor);
            view.setScaleAnimation(scale, moveDuration);
            view.setReorderable(autoAlign);
            view.setAnimationsEnabled(shiftEnabled);
            // Rebinds the view to this group and installs the current click handler, which covers
            // views added since the last layout.
            view.setRow(this);
            view.setSlot(clickListener);
        }
    }

    /**
     * Lays out all children if a layout was requested through
     * {@link #setNeedsLayout(boolean)}; otherwise does nothing.
     */
    public void relayout() {
        // applyFit comes first so the layout uses the fitted spacing, and applyChildSettings comes
        // before layoutArc so the arc's per-card rotation replaces the common offset rotation.
        // adjustEnds must follow because it reads the fresh home x values.
        if (isNeedsLayout()) {

            applyFit();

            applyChildSettings();

            if (isArcMode()) {
                layoutArc();
            } else {
                layoutItems(layoutMode, align, order, spacing, getItemWidth(),
                        getItemHeight(), items);
            }

            adjustEnds();

            setNeedsLayout(false);

        }
    }

    /**
     * In a row, sets min and max x of all cards in this group to the home x
     * of the first and the last card.
     */
    public void adjustEnds() {

        // Row mode only. Uses the outer home x values sorted, because order 0 puts the first card
        // rightmost: with three cards, step 38 and x0 0, order 0 gives first 76 and last 0, so
        // every card gets min 0 and max 76.
        if (layoutMode == 1 && items.size() > 0) {

            float xl = items.get(0).getView().getHomeX();
            float xh = items.get(items.size() - 1).getView().getHomeX();

            float xl1 = 0;
            float xh1 = 0;

            if (xl > xh) {
                xl1 = xh;
                xh1 = xl;
            } else {
                xl1 = xl;
                xh1 = xh;
            }

            for (com.lanmera.game.table.card.Card card : items) {
                Card child = card.getView();
                child.setMinX(xl1);
                child.setMaxX(xh1);
            }

        }
    }

    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    public void setInInterp(Interpolator2 inInterp) {
        this.inInterp = inInterp;
    }

    public void setOutInterp(Interpolator2 outInterp) {
        this.outInterp = outInterp;
    }

    /**
     * Centers the fan on arcStart: with three cards, start 0 and step 10, the rotations are 10, 0
     * and -10 and the position angles 100, 90 and 80, so the middle card sits directly above the
     * center at distance arcRadius. Positions are offset by half an unscaled card to place card
     * centers on the arc.
     */
    private void layoutArc() {
        float angle = arcStart + (items.size() - 1) * arcStep / 2;
        for (int i = 0; i < items.size(); i++) {
            com.lanmera.game.table.card.Card card = items.get(i);
            float angle1 = angle - i * arcStep;
            card.getView().setRotationAnimation(angle1, delayFactor);
            float angle2 = angle1 + 90;
            card.getView().setHome(
                    (float) (arcCenterX + arcRadius
                            * Math.cos(Math.toRadians(angle2)) - ScreenScale.smallCardWidth / 2),
                    (float) (arcCenterY + arcRadius
                            * Math.sin(Math.toRadians(angle2)) - ScreenScale.smallCardHeight / 2));
        }
    }

    /**
     * Align codes in a column: 3 puts the whole stack below the origin, 1 centers it, any other
     * value starts at 0. In a row: 2 ends at the origin, 1 centers, any other starts at 0. For
     * example a centered row of three cards, w 100 and step 38 starts at -(100 + 76) / 2 = -88,
     * giving homes -88, -50 and -12.
     */
    private void layoutItems(byte layoutMode, int align, byte order,
            float margin, float w, float h, CardPile items) {
        float x = 0;
        float y = 0;
        int count = items.size();
        if (layoutMode == 0) {
            if (align == 3) {
                y = -(h + (count - 1) * margin);
            } else if (align == 1) {
                y = -((h + (count - 1) * margin) / 2);
            }

            // The cross axis is centered on the origin using the unscaled card size.
            x = -(ScreenScale.smallCardWidth / 2);
        } else {
            if (align == 2) {
                x = -(w + (count - 1) * margin);
            } else if (align == 1) {
                x = -((w + (count - 1) * margin) / 2);
            }
            y = -(ScreenScale.smallCardHeight / 2);
        }

        if (layoutMode == 0) {
            // Shifts each home by half the difference between the scaled and unscaled card height,
            // which is zero at scale 1.
            float y0 = y + (h - ScreenScale.smallCardHeight) / 2;
            if (order == 1) {
                for (int i = 0; i < count; i++) {
                    items.getCardAt(i).getView()
                            .setHome(x, y0 + (count - 1 - i) * margin);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    items.getCardAt(i).getView()
                            .setHome(x, y0 + i * margin);
                }
            }

        } else {
            // Same correction along x for the card width.
            float x0 = x + (w - ScreenScale.smallCardWidth) / 2;
            // selected cards are shifted up when shifting is enabled
            boolean applyShift = selectable && shiftEnabled;
            if (order == 1) {
                for (int i = 0; i < count; i++) {
                    Card card = items.getCardAt(i).getView();
                    card.setHome(x0 + i * margin, applyShift
                            && card.isSelected() ? y + Card.offset : y);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    Card card = items.getCardAt(i).getView();
                    card.setHome(x0 + (count - 1 - i) * margin,
                            applyShift && card.isSelected()
                                    ? y + Card.offset
                                    : y);
                }
            }
        }
    }

    /**
     * Inserts at consecutive child indices starting at position; animation is finished and layout
     * requested once for the whole batch, and only views are added, the pile itself is not changed
     * here.
     */
    public void insertItems(CardPile collection, int position) {
        finishAnimation();
        for (com.lanmera.game.table.card.Card card : collection) {
            insertItemInternal(card, position, false);
            position++;
        }
        setNeedsLayout(true);
    }

    public void insertItem(com.lanmera.game.table.card.Card item, int position) {
        insertItemInternal(item, position, true);
    }

    /**
     * Reuses a card's existing view and rebinds it to this group, otherwise builds a new view from
     * the model card.
     */
    private void insertItemInternal(com.lanmera.game.table.card.Card item, int position, boolean relayout) {
        Card view;
        if (relayout) {
            finishAnimation();
        }
        if (item.getView() != null) {
            view = item.getView();
            view.setRow(this);
        } else {
            view = new Card(item);
        }

        // A negative position appends after all current children.
        addActorAt(position < 0 ? getChildren().size : position, view);
        if (relayout) {
            setNeedsLayout(true);
        }
    }

    /**
     * Detaches the given card's view from this group, finishing any animation first and requesting
     * a layout.
     */
    public void alignTo(com.lanmera.game.table.card.Card card) {
        removeItemInternal(card, true);
    }

    /**
     * Does nothing for a card without a view; otherwise clears its position, unbinds row and click
     * slot and removes the actor. The pile itself is left unchanged.
     */
    private void removeItemInternal(com.lanmera.game.table.card.Card card, boolean fireEvent) {
        if (fireEvent) {
            finishAnimation();
        }
        if (card.getView() == null) {
            return;
        }

        card.getView().resetPosition();
        card.getView().setRow(null);
        card.getView().setSlot(null);

        this.removeActor(card.getView());

        if (fireEvent) {
            setNeedsLayout(true);
        }
    }

    /**
     * Detaches the views of every card in the given pile in one pass, with a single animation
     * finish and layout request.
     */
    public void copyTo(CardPile collection) {
        finishAnimation();
        for (com.lanmera.game.table.card.Card o : collection) {
            removeItemInternal(o, false);
        }
        setNeedsLayout(true);
    }

    /**
     * Example for a row: fitLength 300, scaled width 100 and five cards give (300 - 100) / 4 = 50,
     * then clamped to 0 through MAX_GAP_X. With zero or one card the spacing becomes 0.
     */
    private void applyFit() {
        if (autoFit && fitLength > 0) {
            float g = 0;
            if (items.size() > 1) {
            if (layoutMode == 1) {
                float myW = getItemWidth();
                float gap = (fitLength - myW) / (items.size() - 1);

                if (gap < 0) {
                    g = 0;
                } else if (gap > MAX_GAP_X) {
                    g = MAX_GAP_X;
                } else {
                    g = gap;
                }
            } else {
                float myH = getItemHeight();
                float gap = (fitLength - myH) / (items.size() - 1);

                if (gap < 0) {
                    g = 0;
                } else if (gap > MAX_GAP_Y) {
                    g = MAX_GAP_Y;
                } else {
                    g = gap;
                }

            }
            }
            setSpacing(g);
        }
    }

    /**
     * Swaps two card actors and moves them to each other's home position.
     */
    public void swapItems(Card card1, Card card2) {
        // swapActor exchanges the actors; then in a column card1 takes card2's home y and card2
        // takes card1's old home y, both at card1's home x, while in a row card1 takes card2's
        // home x.
        swapActor(card1, card2);
        float x = card1.getHomeX();
        float y = card1.getHomeY();

        if (layoutMode == 0) {
            card1.setHome(x, card2.getHomeY());
            card2.setHome(x, y);
        } else if (layoutMode == 1) {
            card1.setHome(card2.getHomeX(), y);
            card2.setHome(x, card2.getHomeY());
        }

        // Moves card2 at once to card1's old home x, without animation.
        card2.setX(x);

    }

    /**
     * Swaps the cards with the given indices in the model, if both indices
     * are in range.
     */
    public boolean moveItem(int index1, int index2) {
        // Out-of-range indices leave the pile untouched and return false; otherwise the swap is
        // delegated to the pile with notification enabled, and no view is moved here.
        if (index1 < 0 || index1 >= items.size() || index2 < 0
                || index2 >= items.size()) {
            return false;
        }

        items.swapCardsNotify(index1, index2, true);
        return true;
    }

    private void initClickListener() {
        clickListener = new ClickHandler(this);
    }

    public ArrangeGroup() {
        this(new CardPile());
    }

    /**
     * Defaults to a row with align 0, which starts the row at the origin.
     */
    public ArrangeGroup(CardPile item) {
        this(item, (byte) 1, (byte) 0);
    }

    private void initCompletion() {

        finishAction = new CompletionAction(this);
    }

    public void animate(boolean animated) {
        animateItems(animated, 0, 0);
    }

    /**
     * Stagger delay for card i is i * perItem + delta; with delta 0.1 and perItem 0.05 the third
     * card waits 0.2. Input flags stay off until the completion action restores them.
     */
    public void animateItems(boolean animated, float delta, float perItem) {
        finishAnimation();
        relayout();
        // Input is blocked before any card starts moving.
        saveAndDisable();
        animating = true;
        Card animatedChild = null;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {

                Card child = items.getCardAt(i).getView();

                if (outInterp != null) {
                    child.setBeforeAction(outInterp.getValue());
                }

                if (inInterp != null) {
                    child.setAfterAction(inInterp.getValue());
                }

                child.applyHome(animated, i * perItem + delta);
                // Remembers the last card that still has actions after applyHome, as the carrier
                // for the completion action.
                if (child.getActions().size > 0) {
                    animatedChild = child;
                }
            }
        }

        // When nothing moves, completion runs at once, so flags are restored and onComplete runs
        // before this method returns.
        if (!animated || animatedChild == null) {
            finishAction.act(Gdx.graphics.getDeltaTime());
        } else {
            // finishAnimation looks for this wrapper on the last card so it can run it early.
            animatedChild.addAction(ActionFactory.after(finishAction));
        }

        // Interpolators apply to one animation only.
        setInInterp(null);
        setOutInterp(null);
    }


    public void animateWithCallbacks(boolean animated, float delta,
            float perItem, Interpolator2 outInterp,
            Interpolator2 inInterp,
            Runnable onComplete) {
        setOutInterp(outInterp);
        setInInterp(inInterp);
        setOnComplete(onComplete);
        animateItems(animated, delta, perItem);
    }

    public void deselectAll() {
        finishAnimation();
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Calls hideSeat on every view.
     */
    public void resetChildren() {
        for (com.lanmera.game.table.card.Card item : items) {
            Card view = item.getView();
            if (view != null) {
                view.hideSeat();
            }
        }
    }

    /**
     * Flips only face-down views, each with delay delta; face-up views are left alone.
     */
    public void animateChildren(float delta) {
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                if (!view.isFaceUp()) {
                    view.flip(true, delta);
                }
            }
        }
    }

    /**
     * Always cancels touch focus. While an animation runs it removes the wrapped completion from
     * the last card so it cannot fire later, stops every card effect and acts the completion at
     * once.
     */
    public void finishAnimation() {

        clearTouchFocus();

        if (animating) {
            Action action = null;
            for (int i = 0; i < items.size(); i++) {
                Card child = items.get(i).getView();
                if (child == null) {
                    continue;
                }

                // Only the first AfterAction on the last card is unwrapped.
                if (i == items.size() - 1) {
                    Array<Action> copy = child.getActions();
                    for (int j = 0; j < copy.size; j++) {
                        Action a = copy.get(j);
                        if (a instanceof AfterAction) {
                            action = ((AfterAction) a).getAction();
                            child.removeAction(a);
                            break;
                        }
                    }
                }

                child.runEffect(null);

            }

            // Falls back to the shared completion when the last card carried none.
            if (action == null) {
                action = finishAction;
            }

            action.act(Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Turns every view face down through setOpened(false).
     */
    public void disableDragging() {
        setOpened(false);
    }

    public void setArcMode(boolean arcMode) {
        this.arcMode = arcMode;
        setNeedsLayout(true);
    }

    /**
     * All five values apply together at the next relayout in arc mode.
     */
    public void setArc(float start, float step, float centerX, float centerY, float radius) {
        arcStart = start;
        arcStep = step;
        arcCenterX = centerX;
        arcCenterY = centerY;
        arcRadius = radius;
        setNeedsLayout(true);
    }

    /**
     * Each call overwrites the saved flags, so calling it again before restoreFlags would save the
     * already-cleared values.
     */
    public void saveAndDisable() {
        stateSaved = true;
        savedDraggable = draggable;
        savedSelectable = selectable;
        savedClickable = clickable;
        setDraggable(false);
        setSelectable(false);
        setClickable(false);
        clearTouchFocus();
    }

    /**
     * Also clears the hover state of any hovered view.
     */
    public void clearTouchFocus() {
        if(getStage()!=null) {
            getStage().cancelTouchFocus();
        }
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null && view.isHovered()) {
                view.setHovered(false);
            }
        }
    }

    /**
     * Does nothing unless saveAndDisable ran since the last restore.
     */
    public void restoreFlags() {
        if (stateSaved) {
            setDraggable(savedDraggable);
            setSelectable(savedSelectable);
            setClickable(savedClickable);
            stateSaved = false;
        }
    }

    public void hideItems() {
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.unhighlight();
            }
        }
    }

    public void showItems() {
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.highlight();
            }
        }
    }

    public boolean isArcMode() {
        return arcMode;
    }

    /**
     * The parameter sets face-up state, not dragging.
     */
    public void setOpened(boolean draggable) {
        for (com.lanmera.game.table.card.Card card : items) {
            Card view = card.getView();
            if (view != null) {
                view.setFaceUp(draggable);
            }
        }
    }

    /**
     * Every card must have a view.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        for (com.lanmera.game.table.card.Card card : items) {
            card.getView().setBackUp(frozen);
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (com.lanmera.game.table.card.Card card : items) {
            b.append(card.getView()).append("\n");
        }
        return b.toString();
    }

    public float getItemWidth() {
        return scale * ScreenScale.smallCardWidth;
    }

    public float getItemHeight() {
        return scale * ScreenScale.smallCardHeight;
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
     */
    public ArrangeGroup copy() {
        ArrangeGroup g = null;
        try {
            g = ((ArrangeGroup) super.clone());
        } catch (CloneNotSupportedException e) {
        }
        return g;
    }

    /**
     * Copies the layout settings of this group to the given group.
     */
    public void copyTo(ArrangeGroup g) {
        // copy all except model.
        g.setFadeDuration(fadeDuration);
        g.setMoveDuration(moveDuration);
        g.setDelayFactor(delayFactor);
        // setCardScale rescales g's spacing, which is replaced below anyway.
        g.setCardScale(scale);
        g.setOffset(offset);
        // setLayoutMode resets g's spacing, so setSpacing must come after it to carry this group's
        // spacing over.
        g.setLayoutMode(layoutMode);
        g.setAlign(align);
        
        g.setSpacing(spacing);
        g.setOrder(order);
        g.setX(getX());
        g.setY(getY());
        
    }

    /**
     * The icon is positioned only when first created, centered on getAlignX using the first
     * frame's scaled width and five scaled units above getTop; later layout changes do not move
     * it.
     */
    public void showHint() {
        if (hintIcon == null) {
            TextureRegion[] images = Game.getInstance().getAssets().splitRegions("phom_gui", 1, 2);
            float f = images[0].getRegionWidth();
            hintIcon = new AnimatedActor(hintDuration, images);
            hintIcon.setPosition(
                    getAlignX() - f / 2 * ScreenScale.scaleX,
                    getTop() + 5 * ScreenScale.scaleY);
            addActor(hintIcon);
        }
        hintIcon.setVisible(true);
        showItems();
    }

    /**
     * Also unhighlights every view, mirroring showItems in showHint.
     */
    public void hideHint() {
        if (hintIcon != null) {
            hintIcon.setVisible(false);
        }
        hideItems();
    }

    /**
     * In a row this is half the scaled card height; in a column it depends on align: 3 gives
     * getY(), 4 the total height, 1 half of it, and any other value 0.
     */
    @Override
    public float getTop() {
        float top = 0;
        if (layoutMode == 1) {
            top = ScreenScale.smallCardHeight / 2 * scale;
        } else {
            switch (align) {
              case 3:
                    top = getY();
                    break;
              case 4:
                    top = getTotalHeight();
                    break;
              case 1:
                    top = getTotalHeight() / 2;
                    break;
                default:
                    break;
            }
        }
        return top;
    }

    /**
     * Only rows give a non-zero value: align 0 half the total width, 1 getX(), 2 minus half the
     * total width.
     */
    public float getAlignX() {
        float x = 0;
        if (layoutMode == 1) {
            switch (align) {
              case 0:
                    x = getTotalWidth() / 2;
                    break;
              case 1:
                    x = getX();
                    break;
              case 2:
                    x = -getTotalWidth() / 2;
                    break;
                default:
                    break;
            }
        }
        return x;
    }

    /**
     * Returns the width of all cards in this group.
     */
    public float getTotalWidth() {

        // A column is one card wide; a row of five cards with step 38 at scale 1 is 4 * 38 plus
        // one card width.
        if (layoutMode == 0) {
            return ScreenScale.smallCardWidth * scale;
        } else {
            if (items.size() == 0) {
                return 0;
            }
            return (items.size() - 1) * spacing + ScreenScale.smallCardWidth * scale;
        }
    }

    /**
     * Returns the height of all cards in this group.
     */
    public float getTotalHeight() {
        // Mirrors getTotalWidth with the axes swapped.
        if (layoutMode != 1) {
            if (items.size() == 0) {
                return 0;
            }
            return (items.size() - 1) * spacing + ScreenScale.smallCardHeight * scale;
        } else {
            return ScreenScale.smallCardHeight * scale;
        }
    }

    public float getDealX() {
        return getX();
    }

    public float getDealY() {
        return getY();
    }

    public void refresh(boolean animated) {
        animate(animated);
    }

    /**
     * Only stores the callback; it runs when the next animation completes or is finished early.
     */
    public void runAfter(Runnable onComplete) {
        setOnComplete(onComplete);
    }

    public void beginBatch() {
        deselectAll();
    }

    /**
     * Hides each card's shadow; the selected state is not changed here.
     */
    public void endBatch() {
        clearSelection();
    }

    public void openAll() {
        setOpened(true);
    }

    /**
     * Every card must have a view.
     */
    public void setCardAlpha(float alpha) {
        for (com.lanmera.game.table.card.Card card : items) {
            card.getView().setAlpha(alpha);
        }
    }

    public void clearSelection() {
        for (com.lanmera.game.table.card.Card card : items) {
            card.getView().setShadowVisible(false);
        }
    }

}
