/*
 * A board square that holds at most one ChessPiece and creates its overlay images (suggestion,
 * no-move, shade, cursor) only the first time each is shown. Touch, drag and click input is
 * forwarded to the owning ChessBoard together with this slot. Ownership is two-way: attachPiece
 * sets both piece and piece.cell, detachPiece clears both, and removePiece also takes the piece's
 * actor out of this group.
 */
package com.lanmera.xiangqi;

import com.lanmera.core.Game;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.ui.widget.PositionedGroup;

public class PieceSlot extends PositionedGroup {

	public Image suggestIcon;
	public Image noMoveIcon;
	public byte type = 0;
	public byte variant = 0;
	public Image[] shadeImages;
	public ChessPiece piece;
	public Image cursorIcon;
	public ChessBoard board;

	public PieceSlot(ChessBoard board, byte type, byte variant) {
		this.type = type;
		this.variant = variant;
		this.board = board;
		createShadeSlots();
		addListeners();
	}

	private void addListeners() {
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				board.distanceY(PieceSlot.this);
			}
		});

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The board's return value decides whether scene2d goes on to deliver touchDragged
				// and touchUp to this listener.
				return board.onSquareTouchDown(PieceSlot.this, x, y);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				board.onSquareDrag(PieceSlot.this, x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				board.onSquareTouchUp(PieceSlot.this, x, y);
			}
		});
	}

	private void createShadeSlots() {
		// Sized from shadeCodes so that a shade index also selects its asset name; entries stay
		// null until first shown.
		shadeImages = new Image[PieceCodes.shadeCodes.length];
	}

	public static PieceSlot create(ChessBoard board, byte type, byte variant) {
		return new PieceSlot(board, type, variant);
	}

	public ChessPiece getPiece() {
		return piece;
	}

	public void setSuggestVisible(boolean visible) {
		if (piece == null) {
			// Hiding an icon that was never created does nothing, so empty squares never load
			// images just to hide them.
			if (!visible & suggestIcon == null) return;
			if (suggestIcon == null) {
				suggestIcon = Game.getInstance().getAssets().createImage("co_suggest_ico");
				board.centerImage(suggestIcon);
				addActor(suggestIcon);
			}
			suggestIcon.setVisible(visible);
		} else {
			// On an occupied square the suggestion goes through the piece's showCheck, and only
			// while board.turn is 0.
			if (board.turn == 0)
				piece.showCheck(visible);
		}
	}

	public void setNoMoveVisible(boolean visible) {
		if (piece == null) {
			if (!visible & noMoveIcon == null) return;
			if (noMoveIcon == null) {
				noMoveIcon = Game.getInstance().getAssets().createImage("co_no_move");
				board.centerImage(noMoveIcon);
				addActor(noMoveIcon);
			}
			noMoveIcon.setVisible(visible);
		}
	}

	public void setShadeVisible(byte index, boolean visible) {
		// Index must be 0 or 1, the length of shadeCodes.
		if (shadeImages[index] != null || visible) {
			if (shadeImages[index] == null) {
				shadeImages[index] = Game.getInstance().getAssets().createImage(PieceCodes.shadeCodes[index]);
				board.centerImage(shadeImages[index]);
				addActor(shadeImages[index]);
			}
			shadeImages[index].setVisible(visible);
		}
	}

	public byte getCode() {
		// Type fills the high bits and the low four bits of variant fill the low nibble, e.g. type
		// 2, variant 1 gives 0x21 = 33; a type of 8 or more sets the sign bit of the byte.
		return (byte) ((type << 4) | (variant & 0xf));
	}

	public void reset() {
		// Only the piece and the suggestion are cleared; no-move, shade and cursor overlays keep
		// their state.
		removePiece();
		setSuggestVisible(false);
	}

	public void setController(ChessPiece piece) {
		this.attachPiece(piece);
		// Inserting the piece before the suggestion icon in child order draws the piece first, so
		// the icon stays on top of it.
		if (suggestIcon != null)
			addActorBefore(suggestIcon, piece);
		else {
			addActor(piece);
		}
	}

	public ChessPiece removePiece() {
		// Returns the piece that was removed, or null when the square was already empty.
		final ChessPiece tmp = piece;
		if (piece != null) {
			removeActor(tmp);
			detachPiece();
		}
		return tmp;
	}

	protected void attachPiece(ChessPiece piece) {
		this.piece = piece;
		this.piece.cell = this;
	}

	protected ChessPiece detachPiece() {
		// Requires an attached piece, or this line throws; removePiece checks for it first.
		piece.cell = null;
		piece = null;
		return piece;
	}

	public boolean hasPiece() {
		return piece != null;
	}

	public boolean isEmpty() {
		return piece == null;
	}

	public void setCursorVisible(boolean b) {
		if (cursorIcon == null && !b)
			return;
		if (cursorIcon == null) {
			cursorIcon = Game.getInstance().getAssets().createImage("co_cursor");
			board.centerImage(cursorIcon);
			// Index 0 makes the cursor the first child, so it is drawn beneath the piece and the
			// other overlays.
			addActorAt(0, cursorIcon);
		}
		// Showing sets full opacity at once; hiding fades over 0.08 seconds and only then sets the
		// icon invisible.
		if (b)
			cursorIcon.addAction(ActionFactory.sequence(ActionFactory.resetAction(null), ActionFactory.alpha(1),
					ActionFactory.visible(true)));
		else
			cursorIcon.addAction(ActionFactory.sequence(ActionFactory.fadeOut(0.08f), ActionFactory.visible(false)));
	}
}
