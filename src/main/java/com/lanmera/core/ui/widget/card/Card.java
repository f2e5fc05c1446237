/*
 * Renders one playing card as a scene2d group that layers a shadow, face, back, overlays and seat
 * badges, and links it both ways to its card model. Home position, rotation, scale and alpha are
 * stored first; applyHome then either snaps to them or queues a delayed parallel animation between
 * optional one-shot before and after actions. Touches on the face image handle clicks for
 * selection and dragging. A dragged card sends pick, drag and drop events to its slot handler when
 * attached; otherwise it is clamped between minX and maxX, and when reorderable it swaps places
 * with its row neighbours. Selecting or deselecting shifts the home point by offset.
 */
package com.lanmera.core.ui.widget.card;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.table.card.ArrangeGroup;

public class Card extends PositionedGroup implements Cloneable {

	/**
	 * Vertical shift used by raiseCard and lowerCard, cut to whole pixels; for example a scaleX of
	 * 1.5 gives 36.
	 */
	public static final float offset = (int) (ScreenScale.scaleX * 24);

	// Animation
	private float homeX;
	/**
	 * setHome cuts both values to integers; they are the target for applyHome and the snap-back
	 * point after an unattached drag.
	 */
	private float homeY;
	private float rotateDuration;
	private float alphaDuration;
	private float moveDuration;
	private float scaleDuration;

	private InputListener dragListener;
	/**
	 * Built by setupListeners and sent to the slot on an accepted click; it stays null while the
	 * card has no face.
	 */
	MappedEvent selectEvent;
	/**
	 * Receives the select, pick, drag and drop events. setupListeners resets it to null, so it
	 * must be assigned after the face is built.
	 */
	private EventHandler slot;

	// Logical
	private com.lanmera.game.table.card.Card data;

	/**
	 * While null, clicks are ignored and touchDown returns at once without starting a drag.
	 */
	private ArrangeGroup row;

	// Animation
	private Action afterAction;
	/**
	 * One-shot actions: the next animateTo queues them and then clears them.
	 */
	private Action beforeAction;

	// UI
	public Image faceImage;
	private boolean selected;
	private boolean highlighted;
	boolean draggable;
	boolean attached;
	private boolean selectable;
	private boolean backUp;
	Image backImage;
	private Image backUpImage;
	private Image markPrimary;
	private Image markSecondary;
	private Image shadowImage;
	private int seatIndex;

	/**
	 * Horizontal clamp range for dragging while not attached.
	 */
	float minX;
	float maxX;
	private float homeRotation;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so the clone's data comes from getData().copy() and is not the same
		// reference as this card's data.
		return copy();
	}

	public Card(com.lanmera.game.table.card.Card _data) {
		this.setData(_data);
		// The model keeps a link back to this view; slotX uses it to read neighbour positions.
		_data.setView(this);
		// Data must be set before this, because updateFace reads rank and suit.
		buildImages();
	}

	private boolean faceUp = true;
	/** Flag if card is reorderable */
	boolean reorderable = true;

	private boolean hovered = false;
	private boolean animationsEnabled = true;

	boolean swapped = false;
	/**
	 * buildImages fills indexes 0, 1 and 3; index 1 is the hover overlay toggled by setHovered and
	 * index 3 the highlight overlay.
	 */
	private Image[] overlayImages = new Image[4];

	/**
	 * One badge for each seat from 0 to 2, all placed at the same spot; showSeat reveals one of
	 * them.
	 */
	private Image[] bonusImages = new Image[3];

	private float targetScale = 1f;
	private float targetAlpha = 1f;

	public void setAnimationsEnabled(boolean animationsEnabled) {
		this.animationsEnabled = animationsEnabled;
	}

	public EventHandler getSlot() {
		return slot;
	}

	public void setSlot(EventHandler slot) {
		this.slot = slot;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public void setReorderable(boolean reorderable) {
		this.reorderable = reorderable;
		if (this.reorderable)
			shadowImage.setVisible(false);
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	private void buildImages() {
		AssetCache a = Game.getInstance().getAssets();

		// card
		overlayImages[0] = a.createImage("card_focus_over");
		// setTouchable(null) keeps the overlays from taking hits, so touches pass through to the
		// face and back images.
		overlayImages[0].setVisible(false);
		overlayImages[0].setTouchable(null);
		overlayImages[1] = a.createImage("card_select_over");
		overlayImages[1].setVisible(false);
		overlayImages[1].setTouchable(null);
		overlayImages[3] = a.createImage("ingame_card_an");
		overlayImages[3].setVisible(false);
		overlayImages[3].setTouchable(null);

		// back card
		backImage = a.createImage("card_back_card", TextureFilter.Linear, TextureFilter.Linear);
		backImage.setVisible(false);

		// Badges sit just above the back image: y is its height plus 3 scaled units, and x is 5
		// units scaled by scaleY.
		float x = 5 * ScreenScale.scaleY;
		float y = backImage.getHeight() + 3 * ScreenScale.scaleY;

		bonusImages[0] = a.createImage("phom_bo1");
		bonusImages[0].setX(x);
		bonusImages[0].setY(y);
		bonusImages[0].setVisible(false);
		bonusImages[1] = a.createImage("phom_bo2");
		bonusImages[1].setX(x);
		bonusImages[1].setY(y);
		bonusImages[1].setVisible(false);
		bonusImages[2] = a.createImage("phom_bo3");
		bonusImages[2].setX(x);
		bonusImages[2].setY(y);
		bonusImages[2].setVisible(false);

		shadowImage = a.createImage("card_shadow");
		// Centres the shadow on the group's x = 0; a 40-wide shadow goes to -20.
		shadowImage.setPosition(-(int) (shadowImage.getWidth() / 2), 0);
		shadowImage.setTouchable(null);

		addActor(overlayImages[0]);
		addActor(overlayImages[1]);
		addActor(overlayImages[3]);
		addActor(backImage);
		addActor(bonusImages[0]);
		addActor(bonusImages[1]);
		addActor(bonusImages[2]);
		// Index 0 keeps the shadow behind everything; updateFace later inserts the face at index
		// 1, just above it.
		addActorAt(0, shadowImage);

		// getWidth and getHeight return the back image's size, so this origin is the card's centre
		// for rotating and scaling.
		setOrigin(getWidth() / 2, getHeight() / 2);

		updateFace();
	}

	public void updateFace() {
		// A face, with its listeners, is built only when rank is above zero and suit is
		// non-negative; otherwise faceImage stays null and only the back can be shown.
		if (getData().rank > 0 && getData().suit >= 0) {
			faceImage = Game.getInstance().getAssets().createCardImage(getData());
			faceImage.setVisible(true);
			setupListeners();
			addActorAt(1, faceImage);
		}
	}

	@Override
	public float getWidth() {
		return backImage.getWidth();
	}

	@Override
	public float getHeight() {
		return backImage.getHeight();
	}

	/** Sets the lowest x the card can be dragged to when not attached */
	public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public void highlight() {
		highlighted = true;
		overlayImages[3].setVisible(true);
	}

	public void unhighlight() {
		highlighted = false;
		overlayImages[3].setVisible(false);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// The card moves only on a real change and only when animations are enabled. raiseCard and
		// lowerCard move both the position and home, so repeating setSelected(true) never stacks
		// offsets.
		if (animationsEnabled && this.selected != selected) {
			if (!selected)
				lowerCard();
			else
				raiseCard();
		}
		this.selected = selected;
	}

	public boolean isFaceUp() {
		return faceUp;
	}

	public void setFaceUp(boolean faceUp) {
		this.faceUp = faceUp;
		backImage.setVisible(!faceUp);
		if (faceImage != null)
			faceImage.setVisible(faceUp);
	}

	public void flip(boolean faceUp, float duration) {
		this.faceUp = faceUp;

		// The direction comes from which image is visible now: the card squashes to zero width,
		// swaps images halfway, then grows back. The swap action uses faceImage, so the card needs
		// a face.
		if (backImage.isVisible()) {
			SequenceAction hide = new SequenceAction();
			// scaleX is captured before squashing so the second half can restore it; with a
			// duration of 0.4, each half takes 0.2.
			float scaleX = getScaleX();
			hide.addAction(Actions.scaleTo(0, getScaleY(), duration / 2));
			hide.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					faceImage.setVisible(true);
					backImage.setVisible(false);
					return true;
				}
			});
			hide.addAction(Actions.scaleTo(scaleX, getScaleY(), duration / 2));
			addAction(hide);
		} else {
			SequenceAction hide = new SequenceAction();
			float scaleX = getScaleX();
			hide.addAction(Actions.scaleTo(0, getScaleY(), duration / 2));

			hide.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					faceImage.setVisible(false);
					backImage.setVisible(true);
					return true;
				}
			});

			hide.addAction(Actions.scaleTo(scaleX, getScaleY(), duration / 2));
			addAction(hide);
		}
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
		overlayImages[1].setVisible(hovered);
	}

	/**
	 * Turning this off restores the normal face or back through setFaceUp with the current flag.
	 * Turning it on creates the alternate back image the first time only and hides the other two
	 * images.
	 */
	public void setBackUp(boolean backUp) {
		this.backUp = backUp;
		if (!backUp) {
			if (backUpImage != null)
				backUpImage.setVisible(false);
			setFaceUp(isFaceUp());
		} else {
			if (backUpImage == null) {
				backUpImage = Game.getInstance().getAssets().createImage("card_back_up_card");
				addActor(backUpImage);
			}
			if (backImage != null)
				backImage.setVisible(false);
			if (faceImage != null)
				faceImage.setVisible(false);

			backUpImage.setVisible(true);
		}
	}

	private void setupListeners() {
		setSlot((EventHandler) null);

		selectEvent = new MappedEvent(1000);
		// Every event carries this card under the key "c" so the handler can tell which card sent
		// it.
		selectEvent.putValue("c", this);

		final MappedEvent dragEvent = new MappedEvent(1003);
		dragEvent.putValue("c", this);

		final MappedEvent dropEvent = new MappedEvent(1002);
		dropEvent.putValue("c", this);

		final MappedEvent pickEvent = new MappedEvent(1001);
		pickEvent.putValue("c", this);

		ClickListener clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// a click right after a swap only ends the drag
				if (swapped || !isSelectable() || getRow() == null) {
					// The swapped flag is also cleared when the click is dropped because the card
					// is not selectable or has no row.
					swapped = false;
					return;
				}
				if (getSlot() != null)
					getSlot().handle(selectEvent);
			}
		};

		backImage.addListener(clickListener);
		// The click listener sits on both images, so a face-down card can still be clicked, but
		// the drag listener is added to the face only.
		faceImage.addListener(clickListener);

		dragListener = new InputListener() {
			// Per-drag state: x positions of the row neighbours, the local touch point, and the
			// card's row index at the start and now.
			float prevX;
			float nextX;
			float dragStartX;
			float dragStartY;
			// -1 means there is no z-index to restore in touchUp.
			int savedZIndex = -1;

			int startIndex = -1;
			int currentIndex = -1;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true even when dragging is off keeps the touch, so touchUp still
				// fires.
				if (!draggable || getRow() == null)
					return true;

				setHovered(true);

				startIndex = getRow().getItems().indexOf(getData());
				currentIndex = startIndex;

				dragStartX = x;
				dragStartY = y;

				updateNeighbours();

				if (!reorderable) {
					savedZIndex = getZIndex();
					// keep the dragged card above the others
					setZIndex(52);
				}

				// An attached card needs a non-null slot here, in touchDragged and in touchUp.
				if (attached)
					getSlot().handle(pickEvent);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (!draggable)
					return;

				// x and dragStartX are both local to the card, so their difference is how far the
				// pointer moved. A card at 100 touched at local 10, with the pointer now at local
				// 25, moves to 115.
				float newX = getX() + x - dragStartX;
				float newY = getY();
				// Attached cards follow the pointer on both axes; unattached ones keep their y and
				// are clamped to the range from minX to maxX.
				if (attached)
					newY += y - dragStartY;
				else {
					if (newX <= minX)
						newX = minX;
					else if (newX > maxX)
						newX = maxX;
				}
				setPosition(newX, newY);

				if (attached)
					getSlot().handle(dragEvent);

				if (!reorderable)
					return;

				// swap with a neighbour once the card passes it
				int loc = -1;
				// The 10-unit margin starts a swap slightly before the card reaches a neighbour:
				// with nextX at 200, a newX of 191 moves forward.
				if (newX + 10 > nextX)
					loc = currentIndex + 1;
				else if (newX - 10 < prevX)
					loc = currentIndex - 1;

				// The row's moveItem decides whether the move is valid. On success, the swapped
				// flag makes the click that follows the release only end the drag, and the
				// neighbours are re-read for the new index.
				if (loc >= 0 && getRow() != null) {
					if (getRow().moveItem(currentIndex, loc)) {
						swapped = true;
						currentIndex = loc;
						updateNeighbours();
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (savedZIndex >= 0) {
					setZIndex(savedZIndex);
					savedZIndex = -1;
				}
				// Attached cards report the drop to the slot; the others snap back to home x, and
				// y needs no reset because an unattached drag never changes it.
				if (draggable) {
					setHovered(false);
					if (attached)
						getSlot().handle(dropEvent);
					else
						setX(getHomeX());
				}
			}

			private float slotX(int index, float alt) {
				com.lanmera.game.table.card.Card c = null;
				if (getRow() != null)
					c = getRow().getItems().getCardAt(index);
				// Returns alt when there is no row or no card at that index, so the last card gets
				// Float.MAX_VALUE as its next neighbour and can never swap forward.
				return c != null ? c.getView().getX() : alt;
			}

			private void updateNeighbours() {
				prevX = slotX(currentIndex - 1, Float.MIN_VALUE);
				nextX = slotX(currentIndex + 1, Float.MAX_VALUE);
			}
		};

		faceImage.addListener(dragListener);
	}

	public void showSeat(int seat) {
		// Any seat outside 0 to 2 hides all badges and sets seatIndex to -1.
		if (seat < 0 || seat > 2) {
			hideSeat();
		} else {
			bonusImages[seat].setVisible(true);
			seatIndex = seat;
		}
	}

	public void hideSeat() {
		for (Image image : bonusImages) {
			image.setVisible(false);
		}
		seatIndex = -1;
	}

	public com.lanmera.game.table.card.Card getData() {
		return data;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setRotationAnimation(float targetRotation, float rotateDuration) {
		// Only stores the target; the card does not turn until applyHome.
		this.rotateDuration = rotateDuration;
		this.homeRotation = targetRotation;
	}

	public void setScaleAnimation(float targetScale, float scaleDuration) {
		this.targetScale = targetScale;
		this.scaleDuration = scaleDuration;
	}

	public void setAlpha(float alpha) {
		this.targetAlpha = alpha;
		// The alpha is applied at once and also stored as the target, so animateTo adds no fade
		// for it.
		getColor().a = alpha;
	}

	public float getHomeX() {
		return homeX;
	}

	public void setHome(float x, float y) {
		// For example, setHome(10.7, 5.9) stores 10 and 5.
		this.homeX = (int) x;
		this.homeY = (int) y;
	}

	public float getHomeY() {
		return homeY;
	}

	private void animateTo(float moveDuration, float scaleDuration, float rotate, float delayDuration) {
		ParallelAction animation = new ParallelAction();
		// Each property joins the parallel animation only when it differs from the current value,
		// and each eases with pow3Out.
		if (targetScale != getScaleX() || targetScale != getScaleY()) {
			animation.addAction(ActionFactory.scaleTo(targetScale, targetScale,
					scaleDuration, Interpolation.pow3Out));
		}

		if (getX() != homeX || getY() != homeY) {
			animation.addAction(ActionFactory.moveTo(homeX, homeY, moveDuration,
					Interpolation.pow3Out));
		}

		if (this.homeRotation != this.getRotation()) {
			animation.addAction(ActionFactory.rotateTo(
					this.homeRotation, rotate,
					Interpolation.pow3Out));
		}

		if (targetAlpha != getColor().a) {
			animation.addAction(ActionFactory.alpha(targetAlpha,
					alphaDuration, Interpolation.pow3Out));
		}

		// Queue order is delay, before action, the parallel animation, then the after action; if
		// all are empty, nothing is added.
		SequenceAction sequence = new SequenceAction();
		if (delayDuration > 0)
			sequence.addAction(ActionFactory.delay(delayDuration));

		if (beforeAction != null) {
			sequence.addAction(beforeAction);
			beforeAction = null;
		}

		if (animation.getActions().size > 0) {
			sequence.addAction(animation);
		}

		if (afterAction != null) {
			sequence.addAction(afterAction);
			afterAction = null;
		}

		if (sequence.getActions().size > 0) {
			addAction(sequence);
		}
	}

	public void applyHome(boolean animated, float delayDuration) {
		if (!animated) {
			// Snapping does not use or clear the pending before and after actions.
			setScale(this.targetScale);
			setRotation(homeRotation);
			setX(homeX);
			setY(homeY);
		} else {
			// The durations come from setMoveDuration, setScaleAnimation and setRotationAnimation.
			animateTo(moveDuration, scaleDuration, rotateDuration, delayDuration);
		}
	}

	public void setMoveDuration(float duration) {
		this.moveDuration = duration;
	}

	@Override
	public String toString() {
		return "r/s: " + getData().rank + "/" + getData().getSuit() + " - select/drag (able): " + isSelectable() + "/" + isDraggable()
				+ " uicardList: " + (getRow() != null);
	}

	public void resetPosition() {
		setX(getAbsoluteX());
		setY(getAbsoluteY());
	}

	public ArrangeGroup getRow() {
		return row;
	}

	public void setRow(ArrangeGroup row) {
		this.row = row;
	}

	private void raiseCard() {
		// Moves from home rather than from the current position, then makes that point the new
		// home: with home y at 100 and an offset of 24, the card and its home end at 124.
		setPosition(getHomeX(), getHomeY() + offset);
		setHome(getX(), getY());
	}

	private void lowerCard() {
		setPosition(getHomeX(), getHomeY() - offset);
		setHome(getX(), getY());
	}

	public Card copy() {
		Card x;
		try {
			x = (Card) super.clone();
			x.setData(getData().copy());
		} catch (CloneNotSupportedException e) {
			// If cloning fails, copy returns null.
			x = null;
		}
		return x;
	}

	public void setData(com.lanmera.game.table.card.Card data) {
		this.data = data;
	}

	public void setAfterAction(Action action) {
		this.afterAction = action;
	}

	public void setBeforeAction(Action action) {
		this.beforeAction = action;
	}

	public void setShadowVisible(boolean visible) {
		if (shadowImage != null) {
			this.shadowImage.setVisible(visible);
		}
	}

	public void setMarkPrimary(boolean isShow) {
		if (isShow) {
			if (markPrimary == null) {
				markPrimary = Game.getInstance().getAssets().createImage("lopvang");
			}
			// The two marks exclude each other: showing one hides the other.
			addActor(markPrimary);
			markPrimary.setVisible(true);

			if (markSecondary != null) {
				markSecondary.setVisible(false);
			}
		} else {
			if (markPrimary != null) {
				markPrimary.setVisible(false);
			}
		}
	}

	public void setMarkSecondary(boolean isShow) {
		if (isShow) {
			if (markSecondary == null) {
				markSecondary = Game.getInstance().getAssets().createImage("lopden");
			}
			addActor(markSecondary);
			markSecondary.setVisible(true);

			if (markPrimary != null) {
				markPrimary.setVisible(false);
			}
		} else {
			if (markSecondary != null) {
				markSecondary.setVisible(false);
			}
		}
	}

	public boolean alignTo(Card lowerCard) {
		// align based on midpoint
		int midX2 = (int) lowerCard.getAbsoluteX();
		int midY2 = (int) lowerCard.getAbsoluteY();
		int midX = (int) (getAbsoluteX() + ScreenScale.smallCardWidth / 2);
		int midY = (int) (getAbsoluteY() + ScreenScale.smallCardHeight / 2);

		// Checks whether this card's centre, found with the small card size, lies inside the
		// small-card rectangle whose corner is the other card's absolute position, edges included.
		// With a size of 40 by 60, the other card at (100, 0) and this one at (70, 10), midX is
		// 90, below 100, so the result is false.
		return midX >= midX2 && midX <= midX2 + ScreenScale.smallCardWidth && midY >= midY2 && midY <= midY2 + ScreenScale.smallCardHeight;
	}
}
