/*
 * A xiangqi piece drawn as a scene2d group: create picks a subclass from variant 0 to 6, the
 * constructor stores the codes, and buildImages adds the base, normal and selected images.
 * Selecting calls countMoves, which runs checkMove on all 90 cells and caches the results in moves
 * and attacks until invalidateMoves; showTargets and hideTargets mark those cells. checkMove joins
 * the subclass rule canMoveTo with three tests that each move this piece on board.squares, inspect
 * the board and undo the move. Those tests, like getRow and getCol, need cell to be set.
 */
package com.lanmera.xiangqi;

import com.lanmera.core.Game;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.xiangqi.moves.Advisor;
import com.lanmera.xiangqi.moves.Cannon;
import com.lanmera.xiangqi.moves.Chariot;
import com.lanmera.xiangqi.moves.Elephant;
import com.lanmera.xiangqi.moves.General;
import com.lanmera.xiangqi.moves.Horse;
import com.lanmera.xiangqi.moves.Soldier;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.app.ui.widget.anim.AnimatedActor;

import java.util.ArrayList;

/**
 * Base class for a Chinese chess piece. Handles images, selection,
 * move/attack caching and animation.
 */
public abstract class ChessPiece extends PositionedGroup implements PieceCodes {

    /**
     * Selects the subclass in create and is the second index into pieceCodes and takePieceCodes;
     * encodeState packs it into bits 16 to 23.
     */
    public byte variant;
    /**
     * 0 means face down (isFaceDown); buildImages uses face-up art only for 1, and flip turns 0
     * into 1. It is filled from the constructor's currentCell argument.
     */
    public byte flipState;
    /**
     * Compared by setController to tell enemies apart, and used as the index into board.kings.
     */
    public byte side;
    /**
     * Index into the image-name tables; it is filled from the constructor's pieceCode argument.
     */
    public byte pieceType;
    public boolean owned;

    /**
     * Cells whose checkMove result was 0; attacks holds the cells that got 3. countMoves rebuilds
     * both together.
     */
    public ArrayList<PieceSlot> moves;
    public ArrayList<PieceSlot> attacks;
    /**
     * Created on the first showCheck(true) and only toggled after that.
     */
    private AnimatedActor checkOverlay;
    public ChessBoard board;
    /**
     * Slot holding this piece; its type field gives the row and its variant field gives the
     * column.
     */
    public PieceSlot cell;

    public boolean selected;
    public Image normalImage;
    public Image selectedImage;
    /**
     * Keeps the face-down image during flip so the mid-point action can hide it.
     */
    public Image previousImage;
    /**
     * Hidden image that is shown only through setBaseVisible.
     */
    public Image baseImage;

    /**
     * True from the start of flip until the last action of its sequence runs.
     */
    public boolean animating;
    /**
     * Set by countMoves and cleared only by invalidateMoves; while it is true the lists are reused
     * even if the board has changed.
     */
    public boolean movesCached;

    /**
     * The unsigned shift on the sign-extended int, followed by the mask, yields bits 4 to 7:
     * (byte) 0xA5 gives 0x0A.
     */
    public static byte highNibble(byte value) {
        return (byte) ((value >>> 4) & 0xf);
    }

    /**
     * lowNibble and lowBits both keep bits 0 to 3, so 0xA5 gives 0x05.
     */
    public static byte lowNibble(byte value) {
        return (byte) (value & 0xf);
    }

    public static byte lowBits(byte value) {
        return (byte) (value & 0xf);
    }

    /**
     * Variant 0 to 6 picks the subclass; any other value matches no case and returns null. The
     * index argument becomes the constructor's pieceCode.
     */
    public static ChessPiece create(ChessBoard parent, byte variant, byte currentCell, byte pieceType, byte index, boolean owned) {
        ChessPiece chessPiece = null;
        switch (variant) {
            case 0:
                chessPiece = new Advisor(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 1:
                chessPiece = new Elephant(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 2:
                chessPiece = new Chariot(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 3:
                chessPiece = new Cannon(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 4:
                chessPiece = new Horse(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 5:
                chessPiece = new Soldier(parent, variant, currentCell, pieceType, index, owned);
                break;
            case 6:
                chessPiece = new General(parent, variant, currentCell, pieceType, index, owned);
                break;
        }

        return chessPiece;
    }

    /**
     * Arguments land in fields with other names: currentCell goes to flipState, pieceType to side,
     * and pieceCode to pieceType. init runs last, after board and the codes are set, because
     * buildImages reads them. Since init can be overridden, a subclass's own field initializers
     * have not yet run when it is called.
     */
    public ChessPiece(ChessBoard parent, byte variant, byte currentCell, byte pieceType, byte pieceCode, boolean owned) {

        this.board = parent;
        this.variant = variant;
        this.flipState = currentCell;
        this.side = pieceType;
        this.pieceType = pieceCode;
        this.owned = owned;

        this.moves = new ArrayList<PieceSlot>();
        this.attacks = new ArrayList<PieceSlot>();

        this.init();
    }

    public boolean getAnimating() {
        return this.animating;
    }

    public void setAnimating(boolean t) {
        this.animating = t;
    }

    /**
     * Throws IllegalStateException while the piece is off the board; checkMove's simulations call
     * this first.
     */
    public byte getRow() {
        if (cell == null)
            throw new IllegalStateException();
        return cell.type;
    }

    public byte getCol() {
        if (cell == null)
            throw new IllegalStateException();
        return cell.variant;
    }

    /**
     * Returns true when the other piece is on the opposite side; checkMove and givesCheck use it
     * as the enemy test.
     */
    public boolean setController(ChessPiece chessPiece) {
        return this.side != chessPiece.side;
    }

    public boolean getOwned() {
        return this.owned;
    }

    /**
     * Only flipState 0 counts as face down.
     */
    public boolean isFaceDown() {
        if (this.flipState == (byte) 0)
            return true;
        else
            return false;
    }

    /**
     * Selecting refreshes targets, or reuses the cached ones, before showing the markers;
     * deselecting only hides them and keeps the lists.
     */
    public void setSelected(boolean t) {
        this.selected = t;

        this.normalImage.setVisible(!t);
        this.selectedImage.setVisible(t);

        if (t) {
            this.countMoves();
            this.showTargets();
        } else {
            this.hideTargets();
        }

    }

    /**
     * encoded index of the cell holding this piece.
     *
     * @return the cell code, or -1 when the piece is not on a cell
     */
    public byte getIndex() {
        return cell != null ? cell.getCode() : -1;
    }

    public void init() {
        buildImages();
    }

    private void buildImages() {
        baseImage = Game.getInstance().getAssets().createImage(selectIconNames[pieceType]);
        // Offsets of minus half the width and height, truncated to int, centre the base image on
        // the group's origin.
        baseImage.setPosition((int) (-baseImage.getWidth() / 2.0f), (int) (-baseImage.getHeight() / 2.0f));
        this.addActor(baseImage);
        baseImage.setVisible(false);

        // Only flipState 1 picks the per-variant face-up images; any other value picks the
        // per-pieceType face-down ones. flip calls this again, so the new actors are added on top
        // of the old ones.
        if (flipState == 1) {
            normalImage = Game.getInstance().getAssets().createImage(pieceCodes[pieceType][variant]);
            selectedImage = Game.getInstance().getAssets().createImage(takePieceCodes[pieceType][variant]);
        } else {
            normalImage = Game.getInstance().getAssets().createImage(indexCodes[pieceType]);
            selectedImage = Game.getInstance().getAssets().createImage(takeCodes[pieceType]);
        }
        board.centerImage(normalImage);
        board.centerImage(selectedImage);

        this.addActor(normalImage);
        this.addActor(selectedImage);

        // A fresh piece shows the normal image; setSelected swaps the two.
        selectedImage.setVisible(false);
        normalImage.setVisible(true);
    }

    public void setVariant(byte piece) {
        this.variant = piece;
    }


    /**
     * Move cells use the suggest marker and attack cells use the no-move marker; showTargets
     * mirrors this.
     */
    public void hideTargets() {
        for (PieceSlot square : moves) {
            square.setSuggestVisible(false);
        }
        for (PieceSlot square : attacks) {
            square.setNoMoveVisible(false);
        }
    }

    public void showTargets() {
        for (PieceSlot square : moves) {
            square.setSuggestVisible(true);
        }
        for (PieceSlot square : attacks) {
            square.setNoMoveVisible(true);
        }
    }

    public void setBaseVisible(boolean t) {
        baseImage.setVisible(t);
    }


    /**
     * number of potential moves.  The moves and attacks lists are filled
     * (repopulated) unless they are still cached.
     *
     * @return number of moves
     */
    public int countMoves() {
        // A cached call returns the old size without rescanning, so callers must call
        // invalidateMoves after any board change.
        if (movesCached)
            return moves.size();

        moves.clear();
        attacks.clear();
        byte flag;
        // 10 rows by 9 columns gives 90 checkMove calls. Result 0 goes to moves and result 3 goes
        // to attacks; 1 (own piece) and 2 (rule forbids) are dropped. A cell the piece could reach
        // but one of the position tests rejects is therefore listed in attacks.
        for (byte r = 0; r < 10; r++) {
            for (byte c = 0; c < 9; c++) {
                flag = checkMove(r, c);
                if (flag == 0)
                    moves.add(board.squares[r][c]);
                else if (flag == 3)
                    attacks.add(board.squares[r][c]);
            }
        }
        movesCached = true;
        return moves.size();
    }

    public void invalidateMoves() {
        movesCached = false;
    }

    /**
     * Only a face-down piece reacts; a face-up one returns at once.
     */
    public void flip(final float duration) {

        if (this.flipState == 0) {
            setAnimating(true);

            // flipState becomes 1 before buildImages so that the face-up images are built. The old
            // selected image is removed, but the old normal image stays as previousImage.
            this.flipState = 1;
            previousImage = normalImage;
            selectedImage.remove();
            buildImages();

            // The new face stays hidden until the piece is edge-on at the mid-point.
            normalImage.setVisible(false);

            SequenceAction a = new SequenceAction();

            // The current scale is kept so the second half returns to it. With duration 0.6 the
            // piece narrows to zero X scale over 0.3 s, swaps images, then widens back over 0.3 s.
            float ox = this.getScaleX();
            float oy = this.getScaleY();

            a.addAction(Actions.scaleTo(0.0f, oy, duration / 2f));
            a.addAction(new Action() {

                @Override
                public boolean act(float arg0) {
                    normalImage.setVisible(true);
                    previousImage.setVisible(false);
                    return true;
                }
            });
            a.addAction(Actions.scaleTo(ox, oy, duration / 2f));
            a.addAction(new Action() {
                @Override
                public boolean act(float v) {
                    // Runs last in the sequence, so getAnimating stays true for the whole flip.
                    setAnimating(false);
                    return true;
                }
            });
            this.addAction(a);
        }
    }

    

    public void showCheck(boolean t) {
        // Hiding before an overlay exists does nothing, so the asset is loaded only when the
        // overlay is first shown.
        if (checkOverlay == null && !t)
            return;

        if (checkOverlay == null) {
            // The asset is split into 1 row by 2 columns, and both regions are passed with 0.25f.
            // The overlay is centred by half of the first region's size, using integer division.
            TextureRegion[] regions = Game.getInstance().getAssets().splitRegions("co_chieutuong", 1, 2);
            this.checkOverlay = new AnimatedActor(0.25f, regions);
            checkOverlay.setPosition(-(regions[0].getRegionWidth() / 2), -(regions[0].getRegionHeight() / 2));
            this.addActor(checkOverlay);
        }

        if (t) {
            board.distanceX(cell);
        }
        checkOverlay.setVisible(t);

    }
    

    /**
     * whether the piece's own movement rules allow this destination
     *
     * @param to_r target row
     * @param to_c target column
     * @return true if the piece can move there
     */
    public abstract boolean canMoveTo(byte to_r, byte to_c);


    /**
     * check move rules
     *
     * @return 0 if the move is allowed, 1 if an own piece is on the target,
     * 2 if the piece cannot move there, 3 if the resulting position forbids it
     */
    public byte checkMove(byte to_r, byte to_c) {
        // Tests run in order and stop at the first hit. An own piece on the target gives 1 even
        // when the move shape is legal, so the piece's own cell always gives 1. Next, canMoveTo
        // false gives 2. Last, the three simulations, joined by short-circuit ||, give 3 on the
        // first that returns true. Only an empty or enemy-held target that passes every test gives
        // 0.
        byte value = 3;
        PieceSlot targetSquare = board.squares[to_r][to_c];
        if (targetSquare.hasPiece() && !targetSquare.getPiece().setController(this))
            value = 1;
        else if (!canMoveTo(to_r, to_c))
            value = 2;
        else if (wouldBeInCheck(to_r, to_c) || givesCheck(to_r, to_c) || exposesGenerals(to_r, to_c))
            value = 3;
        else
            value = 0;
        return value;
    }

    /**
     * General test - does this move  cause the two generals to face each other?
     *
     * @return true if the move exposes generals
     */
    public boolean exposesGenerals(byte to_r, byte to_c) {
        // Each simulation follows the same order: detach any captured piece, lift this piece off
        // its cell, attach it on the target, test, then undo in reverse. The undo puts this piece
        // back before restoring the captured piece, so every slot ends as it started.
        boolean faceToFace = false;

        PieceSlot[][] squares = this.board.squares;
        byte old_r = getRow();
        byte old_c = getCol();

        ChessPiece target = squares[to_r][to_c].getPiece();

        if (target != null)
            squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].detachPiece();
        squares[to_r][to_c].attachPiece(this);

        // test if the two generals face each other
        byte[][] generals;
        generals = board.getKingPositions();

        // A shared column starts as facing; any occupied cell in the rows strictly between
        // generals[0]'s row and generals[1]'s row clears it. For example, generals on rows 0 and 9
        // of column 4 with a piece at row 5 give false.
        if (generals[0][1] == generals[1][1]) {
            faceToFace = true;
            byte column = generals[0][1];
            // ok, both on same column - look for pieces between them
            for (int r = generals[0][0] + 1; r < generals[1][0]; r++) {
                if (squares[r][column].hasPiece()) {
                    faceToFace = false;
                    break;
                }
            }
        }

        squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].attachPiece(this);
        if (target != null)
            squares[to_r][to_c].attachPiece(target);

        return faceToFace;
    }

    /***
     * test if, after moving to this square, an enemy piece could reach
     * this side's general
     *
     * @return true if the general would be attacked
     */
    public boolean givesCheck(byte to_r, byte to_c) {
        boolean givesCheck = false;

        PieceSlot[][] squares = this.board.squares;
        byte old_r = getRow();
        byte old_c = getCol();

        ChessPiece target = squares[to_r][to_c].getPiece();

        if (target != null)
            squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].detachPiece();
        squares[to_r][to_c].attachPiece(this);

        //ok, let's test if any possible moves are for capturing a general
        boolean found = false;

        // The general's position is read after the simulated move, so when this piece is the
        // general its new square is tested. The captured piece is detached and is not counted as
        // an attacker.
        ChessPiece general = board.kings[side];
        byte general_r = general.getRow();
        byte general_c = general.getCol();

        // The !found guards stop both loops at the first enemy whose canMoveTo reaches the
        // general's square; only canMoveTo is used here, not checkMove.
        for (int r = 0; r < 10 && !found; r++) {
            for (int c = 0; c < 9 && !found; c++) {
                ChessPiece piece = squares[r][c].getPiece();
                if (piece != null && piece.setController(this)) {
                    ChessPiece enemyPiece = squares[r][c].getPiece();
                    if (enemyPiece.canMoveTo(general_r, general_c)) {
                        givesCheck = true;
                        found = true;
                    }
                }
            }
        }

        squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].attachPiece(this);
        if (target != null)
            squares[to_r][to_c].attachPiece(target);

        return givesCheck;
    }

    public int encodeState() {
        int pack = 0;
        int type = 0;
        int base = 0;

        // Bits 0 to 7 hold the cell code, and -1 off the board becomes 255. Bits 8 and up hold
        // flipState<<2 | side<<1 | pieceType, which stays within bits 8 to 10 only while pieceType
        // is 0 or 1. Bits 16 to 23 hold variant. Example: cell 0x2A, flipState 1, side 1,
        // pieceType 0 and variant 3 give 0x2A | 0x600 | 0x30000 = 0x3062A.
        type = this.getIndex() & 0xff;
        base = flipState << 2;
        base |= this.side << 1;
        base |= this.pieceType;
        type |= (base << 8);
        type |= (this.variant & 0xff) << 16;

        pack = type;
        return pack;
    }

    // true if the move would recreate the board's previous position
    private boolean wouldBeInCheck(byte to_r, byte to_c) {
        boolean wouldBeInCheck = false;

        // Without an olderPosition no simulation runs, and the move is never rejected here.
        if (board.olderPosition == null)
            return false;

        PieceSlot[][] squares = this.board.squares;
        byte old_r = getRow();
        byte old_c = getCol();

        ChessPiece target = squares[to_r][to_c].getPiece();

        if (target != null)
            squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].detachPiece();
        squares[to_r][to_c].attachPiece(this);

        // The snapshot taken with the piece on the target is compared element by element with
        // previousPosition. sameValues returns false when that list is null or a different size,
        // and equal values in a different order do not match.
        IntList currentPosition = board.snapshotPositions();

        if (currentPosition.sameValues(board.previousPosition)) {
            wouldBeInCheck = true;
        }

        squares[to_r][to_c].detachPiece();
        squares[old_r][old_c].attachPiece(this);
        if (target != null)
            squares[to_r][to_c].attachPiece(target);

        return wouldBeInCheck;
    }


}
