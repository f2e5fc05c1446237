/*
 * Joystick-like button that turns a touch drag into steps of one tenth of the button size and
 * reports them to registered ScrollListeners. After a long press, it instead lets the user drag
 * the whole widget. touchDown records an anchor. touchDragged either moves the group or turns the
 * offset into cell counts and fires start or scroll events when the cell changes. touchUp fires a
 * centre-key or end-scroll event. draw checks the long-press timer each frame.
 */
package com.lanmera.ui.widget.scroll;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.lanmera.ui.widget.PositionedGroup;

import java.util.ArrayList;

public class DragScroller extends PositionedGroup {
	/**
	 * True from an accepted touch-down until touch-up; further touch-downs are refused while it is
	 * set.
	 */
	boolean touched;
	/**
	 * Current offset from the anchor in whole steps, reset to 0 on each touch-down.
	 */
	int cellX;
	int cellY;
	float anchorX; // touch-down position
	float anchorY;
	float offsetX;
	float offsetY;
	boolean scrolling;
	boolean dragMode;
	/**
	 * Touch-down time in ms, or -1 once a cell change or touch-up has happened, which blocks the
	 * long-press switch.
	 */
	long pressTime;
	private ArrayList<ScrollListener> listeners = new ArrayList<ScrollListener>(
			0);

	private float halfHeight;
	private float halfWidth;
	float stepX;
	float stepY;
	private ImageButton button;

	public DragScroller(String upDrawable, String downDrawable) {
		button = resources.createImageButton(upDrawable, downDrawable, false);
		// Half sizes are cut to whole pixels, and the button is placed so the group's origin is
		// its centre.
		halfWidth = (int) (button.getWidth() / 2);
		halfHeight = (int) (button.getHeight() / 2);
		button.setPosition(-halfWidth, -halfHeight);
		addActor(button);
		// A step is a tenth of the button's size, with a minimum of 1; an 85-pixel-wide button
		// gives 8.5 per step.
		stepX = button.getWidth() / 10;
		stepY = button.getHeight() / 10;
		if (stepX < 1) {
			stepX = 1;
		}
		if (stepY < 1) {
			stepY = 1;
		}
		setup();

	}

	private void setup() {
		prepareLayout();
		addTouchListener();
		prepareContent();
	}

	private void prepareContent() {

	}

	private void addTouchListener() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!touched) {
					touched = true;
					anchorX = x;
					anchorY = y;
					offsetX = 0;
					offsetY = 0;
					cellX = 0;
					cellY = 0;
					scrolling = false;
					dragMode = false;
					pressTime = System.currentTimeMillis();
					return true;
				}
				return false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (dragMode) {

					// The anchor is not updated here, so each drag moves the group by the touch's
					// current offset from the anchor.
					float moveX = x - anchorX;
					float moveY = y - anchorY;

					setPosition(getX() + moveX, getY() + moveY);
				} else {
					offsetX = x - anchorX;
					offsetY = y - anchorY;

					// Cells truncate toward zero, so -0.9 and +0.9 steps are both cell 0. An
					// offsetX of 20 with stepX 8.5 gives cell 2.
					int cx = (int) (offsetX / stepX);
					int cy = (int) (offsetY / stepY);
					// Events fire only when the cell changes: the first change sends START_SCROLL
					// and later ones send SCROLL.
					if (cx != cellX || cy != cellY) {
						pressTime = -1;
						cellX = cx;
						cellY = cy;
						if (!scrolling) {
							scrolling = true;
							fireEvent(ScrollEvent.START_SCROLL);
						} else {
							fireEvent(ScrollEvent.SCROLL);
						}

					}
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// A touch with no cell change and no drag mode counts as a centre press. A release
				// in drag mode without scrolling fires nothing.
				if (!scrolling && !dragMode) {
					fireEvent(ScrollEvent.KEY_CENTER);
				} else if (scrolling) {
					fireEvent(ScrollEvent.END_SCROLL);
				}
				touched = false;
				dragMode = false;
				pressTime = -1;
			}
		});
	}

	private void prepareLayout() {

	}

	private void fireEvent(ScrollEvent event) {

		switch (event) {
		case START_SCROLL:
			for (ScrollListener listener : listeners) {
				listener.onScrollStart(cellX, cellY);
			}

			break;
		case SCROLL:
			for (ScrollListener listener : listeners) {
				listener.onScroll(cellX, cellY);
			}
			break;
		case END_SCROLL:

			for (ScrollListener listener : listeners) {
				listener.onScrollEnd(cellX, cellY);
			}
			break;
		case KEY_CENTER:
			for (ScrollListener listener : listeners) {
				listener.onKeyCenter();
			}
			break;
		}

	}

	public void addScrollListener(ScrollListener listener) {
		// Null and duplicate listeners are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// a press held for over a second without scrolling switches to drag mode
		if (touched && !dragMode) {
			// The pressTime > 0 check excludes -1, so a press that already scrolled never turns
			// into a drag.
			if (pressTime > 0 && System.currentTimeMillis() - pressTime > 1000) {
				dragMode = true;
				// On entering drag mode, the group jumps by a sixth of the button's size and the
				// anchor shifts back by the same amount.
				int dx = (int) (button.getWidth() / 6);
				int dy = (int) (button.getHeight() / 6);
				anchorX -= dx;
				anchorY -= dy;
				setPosition(dx + getX(), dy + getY());
			}
		}
		super.draw(batch, parentAlpha);
	}
}
