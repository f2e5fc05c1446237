/*
 * A sliding drawer beside the board holding captured or added pieces in a grid of 15 slots, three
 * per row. build lays out the frame, toggle button and slots, then derives the open and closed x
 * positions from board.boardImage, so that image must already be sized and placed. The panel
 * toggles on a button click or on a horizontal drag clamped to [minX, maxX]; on release it
 * switches state when moved more than a quarter of its travel and otherwise slides back. count is
 * the next free slot and is reset by clearPieces.
 */
package com.lanmera.xiangqi;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.app.assets.SnapImage;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.ui.widget.PositionedGroup;

import java.util.ArrayList;

public class SidePanel extends PositionedGroup {

	// display
	public PositionedGroup[] slots;
	/**
	 * Chooses the frame assets and whether the panel attaches to the board's left or right edge.
	 */
	public boolean rightSide;
	public ImageButton toggleButton;
	/**
	 * Set at once by setOpen, even while the slide animation is still running.
	 */
	public boolean expanded;

	// pieces
	public int count = 0;
	public ArrayList<ChessPiece> pieces = new ArrayList<ChessPiece>();
	private float openX, closedX;
	float minX, maxX, snapThreshold;
	private float baseY;
	boolean dragging;
	float dragStartX, dragStartPointer;
	/**
	 * Seconds per unit of distance, chosen so that a full open-to-closed slide takes 0.4 seconds.
	 */
	private float slideSpeed;
	public int columns = 3;
	public ChessBoard board;
	public SnapImage frame;

	public static float padding = ScreenScale.uniformScale * 9;
	public static float topMargin = ScreenScale.uniformScale * 29;
	private float slotSize;
	private float slotX;

	public SidePanel(ChessBoard board, boolean rightSide) {
		this.board = board; 
		build(rightSide);
		
		// hide default
		setOpen(false, false);
	}
	
	public void build(boolean rightSide) {
		// In scene2d, Group.clear removes children, actions and listeners, so rebuilding does not
		// stack listeners from an earlier build.
		clear();
		
		this.rightSide = rightSide;
		slots = new PositionedGroup[15];
		// The background's width is used as the slot size in both directions.
		slotSize = Game.getInstance().getAssets().createImage("co_items_bkg").getWidth();
		float startX = 0;

		if (!rightSide) {
			frame = (SnapImage) Game.getInstance().getAssets().createImage("co_items_frame_left_bkg");
			
			toggleButton = Game.getInstance().getAssets().createImageButton("co_items_frame_left_button_normal",//
					"co_items_frame_left_button_focus");

			this.addActor(frame);
			toggleButton.setPosition((int)(frame.getWidth() - toggleButton.getWidth()),//
					(int)(frame.getHeight() / 4));
			this.addActor(toggleButton);
		} else {
			frame = (SnapImage) Game.getInstance().getAssets().createImage("co_items_frame_right_bkg");

			toggleButton = Game.getInstance().getAssets().createImageButton("co_items_frame_right_button_normal",//
					"co_items_frame_right_button_focus");			

			this.addActor(frame);
			toggleButton.setPosition(0, (int)(frame.getHeight() / 4));
			this.addActor(toggleButton);

			// On the right side the button sits at the frame's left edge, so the slots start after
			// it.
			startX = padding + toggleButton.getWidth();
		}

		// Width of the slot area, which is also how far the panel slides between its open and
		// closed positions.
		slotX = frame.getWidth() - toggleButton.getWidth();
		
		final float slotsWidth = slotX - padding;
		final float slotsHeight = frame.getHeight() - topMargin - padding * 2;
		final float startY = padding + topMargin;

		// Three slots leave four equal gaps, e.g. a width of 300 with slots of 60 gives (300 -
		// 180) / 4 = 30.
		final float slotPaddingX = (slotsWidth - slotSize * 3) / 4;
		final float slotPaddingY = (slotsHeight - slotSize * 5) / 6; // 5 = (15/3)

		for (int i = 0; i < 15; i++) {
			slots[i] = new PositionedGroup();

			final int r = i / 3, c = i % 3;
			
			// Coordinates are slot centers, hence the half-size offset here and the negative
			// half-size offset of the background.
			slots[i].setPosition(c * slotSize + ((c + 1) * slotPaddingX + startX) + slotSize / 2,//
					r * slotSize + ((r + 1) * slotPaddingY + startY) + slotSize / 2);

			Image slotBKG = Game.getInstance().getAssets().createImage("co_items_bkg");
			slotBKG.setPosition(-(int)(slotBKG.getWidth() / 2), -(int)(slotBKG.getHeight() / 2));
			slots[i].addActor(slotBKG);

			this.addActor(slots[i]);
		}

		if (!rightSide) {
			// Open sits flush against the board's right edge; closed slides slotX back, leaving
			// only the button's width beyond the edge.
			openX = board.boardImage.getX() + board.boardImage.getWidth();
			closedX = board.boardImage.getX() + board.boardImage.getWidth() - (int)slotX;
			minX = closedX;
			maxX = openX;
		} else {
			// Open ends at the board's left edge; closed leaves only the button's width outside
			// the board.
			openX = board.boardImage.getX() - (int)(slotX + toggleButton.getWidth());
			closedX = board.boardImage.getX() - (int)toggleButton.getWidth();
			minX = openX;
			maxX = closedX;
		}
		// E.g. a travel of 200 gives a threshold of 50.
		snapThreshold = (maxX - minX) / 4;
		// Aligns the frame's top with the board image's top.
		baseY = board.boardImage.getY() + board.boardImage.getHeight() - frame.getHeight();
		slideSpeed = 0.4f / (maxX - minX);

		toggleButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The button's click fires before the panel's touchUp clears dragging, so a drag
				// that ends on the button does not toggle a second time.
				if (!dragging) {
					setOpen(!expanded, true);
				}
			}
		});

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				dragStartX = getX();
				dragStartPointer = x;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// x is local to the moving panel, so adding its offset from the start point keeps
				// the touched spot under the pointer.
				float newX = getX() + x - dragStartPointer;
				if (newX > maxX) newX = maxX;
				else if (newX < minX) newX = minX;
				setX(newX);
				dragging = true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (dragging) {
					float newX = getX() + x - dragStartPointer;
					if (newX > maxX) newX = maxX;
					else if (newX < minX) newX = minX;
					setX(newX);
					// Compares against the drag's starting x: beyond a quarter of the travel it
					// switches state, otherwise it animates back to the current one.
					if (Math.abs(newX - dragStartX) > snapThreshold)
						setOpen(!expanded, true);
					else setOpen(expanded, true);
					dragging = false;
				}
			}
		});
	}

	public void setOpen(boolean open, boolean animate) {
		this.expanded = open;
		if (animate) {
			float destX = (open ? openX : closedX);
			// Duration scales with the remaining distance, e.g. half the travel takes 0.2 seconds.
			this.addAction(ActionFactory.moveTo(destX, baseY, slideSpeed * Math.abs(destX - getX())));
		} else this.setPosition(open ? openX : closedX, baseY);

	}

	public void addPiece(final ChessPiece piece, boolean animate, boolean flip) {
		pieces.add(piece);
		slots[count++].addActor(piece);
		// A slot's origin is its center, so (0, 0) centers the piece in it.
		piece.setPosition(0, 0);
		if (animate) {
			SequenceAction action = new SequenceAction();
			// Starts transparent, then fades in over 0.5 seconds, flipping at the same time only
			// when the piece is face down and a flip was asked for.
			action.addAction(ActionFactory.alpha(0));
			action.addAction(ActionFactory.visible(true));
			if (piece.isFaceDown() && flip) {
				action.addAction(ActionFactory.parallel(ActionFactory.fadeIn(0.5f), ActionFactory.run(new Runnable() {
					@Override
					public void run() {
						piece.flip(0.5f);
					}
				})));
			} else {
				action.addAction(ActionFactory.fadeIn(0.5f));
			}
			// Kept hidden until the action sets alpha 0 and makes it visible, so it never shows at
			// full opacity first.
			piece.setVisible(false);
			piece.addAction(action);
		}
	}

	public void clearPieces() {
		for (ChessPiece p : pieces) {
			// Detaches each piece from its slot; afterwards the list and count are reset and the
			// panel slides closed.
			p.remove();
		}
		pieces.clear();
		count = 0;
		setOpen(false, true);
	}
}
