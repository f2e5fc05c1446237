/*
 * Renders a 10-by-9 xiangqi board as a scene2d group and turns touch, drag and scroll-button input
 * into piece selection and move submission. initBoard must run first: it builds the board image
 * (which sets the shared static cell size), the scroll button, the two side panels and the 90
 * square slots, in that order, because later steps read what earlier ones set. loadPosition then
 * fills the squares and side panels from a message. submitMove sends a chosen move through the
 * online player, while executeMove and applyRemoteMove animate moves, and the locked flag blocks
 * input until each animation finishes. Sorted snapshots of piece states after tracked moves are
 * kept in a three-deep history.
 */
package com.lanmera.xiangqi;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.e.b.a.a.b;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.ui.widget.scroll.DragScroller;
import com.lanmera.ui.widget.scroll.ScrollListener;
import com.lanmera.xiangqi.online.OnlinePlayer;

public class ChessBoard extends PositionedGroup implements PieceCodes {

    /**
     * Layout sizes are static, so every board instance shares them. cellWidth stays 0 until
     * createBoardImage computes it, and cellHeight, initialised from that 0, is reassigned there
     * too.
     */
    public static float paddingX = 24 * ScreenScale.uniformScale;
    public static float paddingY = 24 * ScreenScale.uniformScale;
    public static float cellWidth = 0;
    public static float cellHeight = cellWidth;
    public static float pieceWidth = 52 * ScreenScale.uniformScale;
    public static float pieceHeight = 52 * ScreenScale.uniformScale;

    public byte turn = 1;
    public boolean flipped;
    /**
     * Input is refused while locked (set during move animations and whenever the game is started)
     * or while inputDisabled; both start true.
     */
    public boolean locked = true;
    public boolean inputDisabled = true;
    /**
     * Per-seat flag byte taken from the "c" array in loadPosition and reused when creating
     * captured pieces for that seat.
     */
    private byte[] sideFlags = new byte[2];
    public BaseBoard game;

    public SidePanel[] sidePanels;

    /**
     * Source square and piece of the last animated move; their shade and base highlights are shown
     * when the move animation ends and hidden by clearLastMove.
     */
    public PieceSlot lastSquare;
    public ChessPiece lastPiece;

    /**
     * Child index of squares[9][8], the last square added in createSquares; distanceX swaps a
     * square to this index and executeMove puts the target just below it.
     */
    public int bottomIndex;

    /**
     * The three most recent snapshots from snapshotPositions, oldest first; recordHistory shifts
     * them and resetHistory clears all three.
     */
    public IntList olderPosition;
    public IntList previousPosition;
    public IntList currentPosition;
    private SidePanel[] panels;

    /**
     * Square currently showing its suggest marker; only setHoveredSquare changes it, so the old
     * marker is hidden first.
     */
    PieceSlot hoveredSquare;
    private DragScroller giveUpButton;

    /**
     * dragging is set while the scroll button drives the hover, pressed while a touch on a square
     * is held; each blocks the other from starting.
     */
    boolean dragging;

    boolean pressed;
    /**
     * Row and column of the hovered square when a scroll began; scroll offsets are added to these.
     */
    byte pressRow;
    byte pressCol;
    /**
     * Touch point and the square's absolute position at touch-down, used to turn later pointer
     * coordinates into a point for findSquareAt.
     */
    private float pressX;
    private float pressY;
    private float startX;
    private float startY;

    /**
     * Lower-left corner of the cell grid and its size, used by findSquareAt to hit-test points.
     */
    public float originX;
    public float originY;
    public float boardWidth;
    public float boardHeight;

    /**
     * Indexed [row][column], 10 rows by 9 columns.
     */
    public PieceSlot[][] squares;
    /**
     * Indexed by seat and filled by loadPosition.
     */
    public ChessPiece[] kings;
    public Image boardImage;
    public ChessPiece selectedPiece;

    public ChessBoard(BaseBoard game) {
        this.game = game;
    }

    private void lock() {
        locked = true;
    }

    final void unlock() {
        locked = false;
    }

    public void disableInput() {
        inputDisabled = true;
    }

    public void enableInput() {
        inputDisabled = false;
    }

    /**
     * Returns the board to an empty state: squares and panels are emptied, and selection,
     * last-move highlight, hover and history are cleared. Owned pieces have their move lists
     * invalidated.
     */
    public void reset() {
        refreshSquares();
        updatePanels();
        clearState();

        clearLastMove();
        updateReadyPieces();
        resetHistory();

        setHoveredSquare(null);
    }

    /**
     * Recomputes orientation from the game state, reassigns the side panels to match it, and shows
     * or hides the scroll button; orderPanels must follow updateFlip because it reads flipped.
     */
    public void refresh() {
        updateFlip();
        orderPanels();
        updateGiveUpButton();
    }

    private void clearState() {
        clearSelection();
    }

    /**
     * Reads parallel arrays from msg. The piece arrays are flattened across players, so player i's
     * pieces occupy entries pieceBase to pieceBase + pieceCounts[i] - 1; for example, with counts
     * {16, 16} the second player's first piece is at index 16.
     */
    public void loadPosition(byte[] playerCodes, b msg) {
        byte[] pieceCounts = msg.getByteArray("s");
        byte[] seatFlags = msg.getByteArray("c");
        byte[] pieceTypes = msg.getByteArray("r");
        byte[] pieceIndices = msg.getByteArray("p");
        byte[] pieceVariants = msg.getByteArray("f");

        if (pieceCounts != null) {
            int pieceBase = 0;

            for (int i = 0; i < playerCodes.length; i++) {
                GamePlayer player = game.findCellById((int) playerCodes[i]);
                // An unknown player ends the whole method, so no captured pieces are loaded
                // either; the captured loop below only breaks.
                if (player == null) return;

                boolean owned = player.isCurrentSeat();
                // Player code 1 maps to seat index 0 and any other code to 1.
                int seatIndex = playerCodes[i] != 1 ? 1 : 0;

                sideFlags[seatIndex] = seatFlags[i];

                for (byte j = 0; j < pieceCounts[i]; j++) {
                    ChessPiece piece = ChessPiece.create(this,
                            pieceTypes[j + pieceBase],
                            pieceVariants[j + pieceBase],
                            (byte) seatIndex,
                            seatFlags[i],
                            owned);

                    placePieceAt(piece, pieceIndices[j + pieceBase]);
                    // A piece whose variant is 6 is stored as that seat's entry in kings, which
                    // getKingPositions and executeMove later read.
                    if (piece.variant == 6) kings[seatIndex] = piece;
                }

                pieceBase += pieceCounts[i];
            }
        }

        byte[] capturedCounts = msg.getByteArray("es");
        byte[] capturedTypes = msg.getByteArray("er");
        byte[] capturedVariants = msg.getByteArray("ef");
        if (capturedCounts != null) {
            int capturedBase = 0;

            for (int i = 0; i < playerCodes.length; i++) {
                GamePlayer player = game.findCellById((int) playerCodes[i]);
                if (player == null) break;

                int seatIndex = playerCodes[i] != 1 ? 1 : 0;
                // Captured pieces are created for the opposite seat, with that seat's flag and
                // never owned, and shown in the panel of the capturing seat.
                int panelSeat = seatIndex == 0 ? 1 : 0;

                for (byte j = 0; j < capturedCounts[i]; j++) {
                    ChessPiece piece = ChessPiece.create(this,
                            capturedTypes[j + capturedBase],
                            capturedVariants[j + capturedBase],
                            (byte) panelSeat,
                            sideFlags[panelSeat],
                            false);
                    sidePanels[seatIndex].addPiece(piece, false, false);
                }

                capturedBase += capturedCounts[i];
            }
        }
    }

    /**
     * Order matters: the button and squares are positioned from boardImage, and createSquares
     * needs the cell size set by createBoardImage.
     */
    public void initBoard() {
        createBoardImage();
        createGiveUpButton();
        createSidePanels();
        createSquares();
    }

    private void createGiveUpButton() {
        giveUpButton = new DragScroller("co_bi_normal", "co_bi_focus");
        // Placed a quarter of the leftover layout width to the right of the board image, and a
        // quarter of the image height above its bottom, rounded to whole pixels.
        giveUpButton.setPosition(
                boardImage.getX() + boardImage.getWidth() + (int) ((getLayout().getWidth() - boardImage.getWidth()) / 4),
                (int) (boardImage.getY() + boardImage.getHeight() / 4));
        giveUpButton.setVisible(false);
        addActor(giveUpButton);

        // The scroll button moves the hover across the board. A scroll start anchors at the
        // hovered square, or at getCannonSquare when nothing is hovered, and each scroll offsets
        // from that anchor; the center key acts as a click on the hovered square.
        giveUpButton.addScrollListener(new ScrollListener() {
            @Override
            public void onScrollStart(int col, int row) {
                if (!inputDisabled && !locked && !pressed) {
                    if (hoveredSquare == null) {
                        setHoveredSquare(getCannonSquare());
                    }

                    dragging = true;
                    pressRow = hoveredSquare.type;
                    pressCol = hoveredSquare.variant;
                    onScroll(col, row);
                }
            }

            @Override
            public void onScroll(int col, int row) {
                if (inputDisabled || locked || !dragging || hoveredSquare == null) return;

                int selectedRow;
                int selectedCol;
                // When flipped the offsets are negated, so a given button direction moves the
                // hover the same way on screen in both orientations.
                if (!flipped) {
                    selectedRow = pressRow + row;
                    selectedCol = pressCol + col;
                } else {
                    selectedRow = pressRow - row;
                    selectedCol = pressCol - col;
                }

                // Clamps to the board; for example, pressRow 8 plus row 3 gives 11, which is
                // clamped to 9.
                if (selectedRow >= 10) {
                    selectedRow = 9;
                } else if (selectedRow < 0) {
                    selectedRow = 0;
                }

                if (selectedCol >= 9) {
                    selectedCol = 8;
                } else if (selectedCol < 0) {
                    selectedCol = 0;
                }

                // Only a change of square updates the hover, so the select sound plays once per
                // square crossed.
                if (hoveredSquare.type != selectedRow || hoveredSquare.variant != selectedCol) {
                    setHoveredSquare(squares[selectedRow][selectedCol]);
                }
            }

            @Override
            public void onScrollEnd(int col, int row) {
                dragging = false;
            }

            @Override
            public void onKeyCenter() {
                if (hoveredSquare != null) {
                    distanceY(hoveredSquare);
                }
            }
        });

        updateGiveUpButton();
    }

    /**
     * panels keeps the two panels in creation order, and sidePanels is the seat-indexed view that
     * orderPanels rebuilds whenever the orientation changes. Both panels are inserted at child
     * index 0, so they draw before the board image.
     */
    private void createSidePanels() {
        sidePanels = new SidePanel[2];
        panels = new SidePanel[2];

        panels[0] = new SidePanel(this, true);
        panels[1] = new SidePanel(this, false);
        addActorAt(0, panels[0]);
        addActorAt(0, panels[1]);

        orderPanels();
    }

    private void createSquares() {
        // The board is shown from the other side only before the game starts and when the current
        // player's seat index is 2; a started game also locks input.
        flipped = !game.isStarted() && game.getCurrentPlayer().getSeatIndex() == 2;
        locked = game.isStarted();

        squares = new PieceSlot[10][9];

        // Squares are added after the board image, so they draw over it, and squares[9][8] ends up
        // as the last square child.
        for (byte i = 0; i < 10; i++) {
            for (byte j = 0; j < 9; j++) {
                squares[i][j] = PieceSlot.create(this, i, j);
                positionSquare(i, j);
                addActor(squares[i][j]);
            }
        }

        kings = new ChessPiece[2];
        // The grid origin is half a cell before the square at the visual lower-left corner, which
        // is [9][8] when flipped and [0][0] otherwise, so each square's position lies at the
        // centre of its hit cell in findSquareAt.
        if (flipped) {
            originX = squares[9][8].getX() - cellWidth / 2;
            originY = squares[9][8].getY() - cellHeight / 2;
        } else {
            originX = squares[0][0].getX() - cellWidth / 2;
            originY = squares[0][0].getY() - cellHeight / 2;
        }
        boardWidth = cellWidth * 9;
        boardHeight = cellHeight * 10;

        bottomIndex = getChildren().indexOf(squares[9][8], true);
    }

    private void refreshSquares() {
        for (byte i = 0; i < 10; i++) {
            for (byte j = 0; j < 9; j++) {
                squares[i][j].reset();
            }
        }
    }

    private void updatePanels() {
        sidePanels[0].clearPieces();
        sidePanels[1].clearPieces();
    }

    /**
     * Squares are repositioned only when the orientation actually changes.
     */
    private void updateFlip() {
        boolean shouldFlip = !game.isStarted() && game.getCurrentPlayer().getSeatIndex() == 2;
        locked = game.isStarted();

        if (shouldFlip != flipped) {
            flipped = shouldFlip;

            for (byte i = 0; i < 10; i++) {
                for (byte j = 0; j < 9; j++) {
                    positionSquare(i, j);
                }
            }
        }
    }

    private void orderPanels() {
        if (flipped) {
            sidePanels[0] = panels[1];
            sidePanels[1] = panels[0];
        } else {
            sidePanels[0] = panels[0];
            sidePanels[1] = panels[1];
        }

        updatePanels();
    }

    public void updateGiveUpButton() {
        // The button is shown only before the game starts and while isPhaseNotStart holds.
        if (!game.isStarted() && game.isPhaseNotStart()) {
            setGiveUpVisible(true);
        } else {
            setGiveUpVisible(false);
        }
    }

    /**
     * Flipped boards mirror both axes, so square (i, j) takes the position of (9 - i, 8 - j). With
     * cellWidth 60 and padding 24, column 2 sits 24 + 2*60 = 144 right of the image's left edge
     * unflipped, and 24 + 6*60 = 384 flipped.
     */
    private void positionSquare(byte i, byte j) {
        if (!flipped) {
            squares[i][j].setPosition(paddingX + boardImage.getX() + j * cellWidth, paddingY + boardImage.getY() + i * cellHeight);
        } else {
            squares[i][j].setPosition(paddingX + boardImage.getX() + (8 - j) * cellWidth, paddingY + boardImage.getY() + (9 - i) * cellHeight);
        }
    }

    /**
     * The code's highNibble selects the row and its lowNibble the column.
     */
    public void placePieceAt(ChessPiece piece, byte code) {
        setPieceOnSquare(piece, squares[ChessPiece.highNibble(code)][ChessPiece.lowNibble(code)]);
    }

    public void setPieceOnSquare(ChessPiece piece, PieceSlot square) {
        square.setController(piece);
    }

    public ChessPiece alignTo(PieceSlot square) {
        return square.removePiece();
    }

    /**
     * Used when the target holds a piece. The mover first slides over the target, raised 14 scaled
     * units; then a one-shot action empties the target, hands the taken piece to the mover's side
     * panel (tracked or not), and continues with animateCapture for the settle step. A negative
     * duration becomes 0.000625 seconds per unit of distance; for example, a 400-by-300 offset
     * gives 500 and 0.3125 s.
     */
    private void animateMove(final ChessPiece piece, final PieceSlot target, final boolean captured,
                             float duration, final boolean track, final boolean check) {
        lock();

        final ChessPiece capture = target.getPiece();
        final PieceSlot slot = target;
        SequenceAction actions = new SequenceAction();

        float moveX = target.distanceX(piece.cell);
        float moveY = target.distanceY(piece.cell) + 14 * ScreenScale.uniformScale;

        // A negative duration means: derive it from the travelled distance
        actions.addAction(
                ActionFactory.moveTo(moveX, moveY,
                        duration < 0 ? (float) (0.000625f * Math.sqrt(moveX * moveX + moveY * moveY)) : duration
                ));

        actions.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                alignTo(slot);
                if (track) {
                    sidePanels[piece.side].addPiece(capture, true, true);
                } else {
                    sidePanels[piece.side].addPiece(capture, true, false);
                }
                animateCapture(piece, slot, captured, 0.1f, track, check);
                return true;
            }
        });

        piece.addAction(actions);
    }

    /**
     * Places the piece into target and animates it from its current offset back to the square's
     * origin, recording the source square and piece as the last move. The sequence plays a move
     * sound, flips the piece when captured is true, records history when track and check are both
     * set, and finally unlocks input and shows the last-move highlight. A negative duration is
     * derived from the piece's offset with the same factor as animateMove.
     */
    final void animateCapture(final ChessPiece piece, final PieceSlot target, final boolean captured,
                              float duration, final boolean track, final boolean check) {
        lock();
        clearLastMove();
        lastSquare = piece.cell;
        lastPiece = piece;
        piece.alignTo(target);
        alignTo(piece.cell);
        setPieceOnSquare(piece, target);

        if (duration < 0.0f) {
            float px = Math.abs(piece.getX());
            float py = Math.abs(piece.getY());
            duration = (float) (Math.sqrt(px * px + py * py) * 0.000625f);
        }

        SoundPlayer.play("sound/giveup.mp3");
        SequenceAction actions = new SequenceAction(
                ActionFactory.moveTo(0.0f, 0.0f, duration));

        actions.addAction(new Action() {
            @Override
            public boolean act(float v) {
                SoundPlayer.play("sound/move.mp3");
                return true;
            }
        });

        actions.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (captured) piece.flip(0.2f);
                if (track && check) {
                    recordHistory();
                }
                return true;
            }
        });

        actions.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                unlock();
                lastSquare.setShadeVisible(lastPiece.pieceType, true);
                lastPiece.setBaseVisible(true);
                return true;
            }
        });

        piece.addAction(actions);

        // A tracked move without check clears the history at once, while a tracked checking move
        // is recorded only after its animation.
        if (track && !check) {
            resetHistory();
        }
    }

    /**
     * Selects a piece: it clears the last-move highlight, marks the piece selected, raises its
     * square to the top square slot and hovers that square.
     */
    public void setController(ChessPiece piece) {
        clearLastMove();
        selectedPiece = piece;
        selectedPiece.setSelected(true);

        distanceX(piece.cell);

        setHoveredSquare(piece.cell);
        SoundPlayer.play("sound/chess_right_select.mp3");
    }

    public void clearSelection() {
        if (selectedPiece != null) {
            selectedPiece.setSelected(false);
            selectedPiece = null;
        }
        setHoveredSquare(null);
    }

    /**
     * Only pieces for which getOwned holds are invalidated.
     */
    public void updateReadyPieces() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 9; j++) {
                ChessPiece target = squares[i][j].getPiece();
                if (target != null && target.getOwned()) {
                    target.invalidateMoves();
                }
            }
        }
    }

    /**
     * Returns [seat][row, column]; both kings entries must have been set by loadPosition
     * beforehand.
     */
    public byte[][] getKingPositions() {
        byte[][] result = new byte[2][2];

        result[0][0] = kings[0].getRow();
        result[0][1] = kings[0].getCol();
        result[1][0] = kings[1].getRow();
        result[1][1] = kings[1].getCol();

        return result;
    }

    /**
     * A target not in the piece's moves plays the wrong-select sound and returns false. Otherwise
     * the piece index and target code are sent through the current player, which must be an
     * OnlinePlayer, and the method returns true without moving anything locally.
     */
    public boolean submitMove(ChessPiece piece, PieceSlot target) {
        if (!piece.moves.contains(target)) {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
            return false;
        }

        ((OnlinePlayer) game.getCurrentPlayer()).sendMove(piece.getIndex(), target.getCode());

        return true;
    }

    /**
     * remToType and realVariant are -1 when there is no value to apply.
     */
    public void executeMove(ChessPiece piece, PieceSlot targetSquare, byte remToType, byte realVariant,
                            final boolean local, final boolean check) {
        PieceSlot srcSquare = piece.cell;

        // The target square goes just below bottomIndex and the source square to bottomIndex, so
        // the moving piece draws over the target during the animation.
        setSquareZOrder(targetSquare, bottomIndex - 1);
        distanceX(srcSquare);

        ChessPiece captured = targetSquare.getPiece();
        // A face-down captured piece gets its real variant before it is moved into the side panel.
        if (captured != null && captured.isFaceDown() && realVariant >= 0) {
            captured.setVariant(realVariant);
        }

        boolean shouldFlip = false;

        // A face-down piece is replaced by its revealed counterpart before it moves
        if (piece.isFaceDown() && remToType >= 0) {
            // The revealed piece takes the face-down piece's side, flag, ownership and on-screen
            // position and replaces it in the source square, and shouldFlip makes the animation
            // flip it on arrival.
            ChessPiece rem = ChessPiece.create(this, remToType, (byte) 0, piece.side, piece.pieceType, piece.owned);
            rem.setPosition(piece.getX(), piece.getY());
            alignTo(srcSquare);
            setPieceOnSquare(rem, srcSquare);
            piece = rem;
            shouldFlip = true;
        }

        boolean shouldRecord = false;
        // Tracking is on only before the game starts and when the piece belongs to the local seat:
        // seat index 1 maps to side 0, and any other to side 1.
        boolean isLocalPlayer = (game.isStarted() || piece.side != (game.getCurrentPlayer().getSeatIndex() == 1 ? 0 : 1)) ? false : true;
        if (isLocalPlayer) shouldRecord = true;
        // An occupied target goes through animateMove, which chains into animateCapture after 0.2
        // s; an empty one goes straight to animateCapture with 0.3 s.
        if (captured != null) {
            animateMove(piece, targetSquare, shouldFlip, 0.2f, shouldRecord, check);
        } else {
            animateCapture(piece, targetSquare, shouldFlip, 0.3f, shouldRecord, check);
        }

        // With check, the opponent's king (seat 1 - piece.side) shows the check mark; otherwise
        // both marks are cleared.
        if (check) {
            kings[1 - piece.side].showCheck(true);
        } else {
            kings[1].showCheck(false);
            kings[0].showCheck(false);
        }
    }

    /**
     * Source and target are packed square codes decoded as in placePieceAt, and a message whose
     * source square is empty is ignored. Reveal values other than -1 are reduced with lowBits
     * before executeMove.
     */
    public void applyRemoteMove(byte srcIndex, byte tgtIndex, byte remToType, byte remToVariant, boolean check) {
        PieceSlot srcSquare = squares[ChessPiece.highNibble(srcIndex)][ChessPiece.lowNibble(srcIndex)];
        ChessPiece piece = srcSquare.getPiece();
        if (piece == null) return;

        clearSelection();
        executeMove(piece, squares[ChessPiece.highNibble(tgtIndex)][ChessPiece.lowNibble(tgtIndex)],
                remToType != -1 ? ChessPiece.lowBits(remToType) : (byte) -1,
                remToVariant != -1 ? ChessPiece.lowBits(remToVariant) : (byte) -1,
                true,
                check);

        // Owned pieces' moves are invalidated only when game.canActOnTarget holds.
        if (game.canActOnTarget()) updateReadyPieces();
    }

    /**
     * Hides only the highlight; lastSquare and lastPiece stay set.
     */
    public void clearLastMove() {
        if (lastSquare == null) return;
        lastSquare.setShadeVisible(lastPiece.pieceType, false);
        lastPiece.setBaseVisible(false);
    }

    /**
     * Each entry is a piece's encodeState value, and sorting gives a fixed order for the
     * sameValues comparisons in recordHistory.
     */
    public IntList snapshotPositions() {
        IntList result = new IntList();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 9; j++) {
                if (squares[i][j].hasPiece()) {
                    result.add(squares[i][j].getPiece().encodeState());
                }
            }
        }
        result.sort();
        return result;
    }

    private void resetHistory() {
        olderPosition = null;
        previousPosition = null;
        currentPosition = null;
    }

    /**
     * Shifts the new snapshot into currentPosition. olderPosition is kept only when the new
     * snapshot equals previousPosition, the position two records back, so a sequence A, B, A
     * leaves it set, while any other snapshot clears it. During the first two records
     * previousPosition is null and olderPosition is left unchanged.
     */
    final void recordHistory() {
        IntList newPos = snapshotPositions();
        if (previousPosition == null) {
            previousPosition = currentPosition;
            currentPosition = newPos;
        } else {
            if (previousPosition.sameValues(newPos)) {
                olderPosition = previousPosition;
                previousPosition = currentPosition;
                currentPosition = newPos;
            } else {
                olderPosition = null;
                previousPosition = currentPosition;
                currentPosition = newPos;
            }
        }
    }

    /**
     * Rebuilds the local seat's panel from the "er" array, turning each code into a non-owned
     * piece of the other seat with variant 1; nothing happens when the array is absent.
     */
    public void loadRemotePieces(b msg) {
        byte[] typeCodes = msg.getByteArray("er");
        if (typeCodes == null) return;

        // Seat index 1 is side 0 and any other is side 1, matching executeMove.
        final int ownIndex = game.getCurrentPlayer().getSeatIndex() == 1 ? 0 : 1;
        final int otherIndex = ownIndex == 0 ? 1 : 0;

        sidePanels[ownIndex].clearPieces();
        for (int i = 0; i < typeCodes.length; i++) {
            ChessPiece piece = ChessPiece.create(this, typeCodes[i], (byte) 1, (byte) otherIndex, sideFlags[otherIndex], false);
            sidePanels[ownIndex].addPiece(piece, false, false);
        }
    }

    /**
     * swapActor exchanges the two children, so the child previously at index moves to the square's
     * old index.
     */
    public void setSquareZOrder(PieceSlot square, int index) {
        int oldIndex = getChildren().indexOf(square, true);
        swapActor(oldIndex, index);
    }

    /**
     * Raises square to the topmost square slot at bottomIndex.
     */
    public void distanceX(PieceSlot square) {
        setSquareZOrder(square, bottomIndex);
    }

    /**
     * Handles a click on square when input is allowed and its piece is not animating. With a
     * selection, clicking another piece submits a move when that piece is not owned or its
     * setController accepts the selected piece, and otherwise switches the selection to it;
     * clicking the selected piece does nothing, and clicking an empty square submits a move.
     * Without a selection, only owned pieces can be selected.
     */
    public boolean distanceY(PieceSlot square) {
        if (!inputDisabled && !locked && !(square.piece != null && square.piece.getAnimating())) {
            if (square.hasPiece()) {
                ChessPiece clickedPiece = square.getPiece();
                if (selectedPiece != null) {
                    if (selectedPiece != clickedPiece) {
                        if (!clickedPiece.getOwned() || clickedPiece.setController(selectedPiece)) {
                            submitMove(selectedPiece, square);
                        } else {
                            clearSelection();
                            setController(clickedPiece);
                        }
                    }
                } else {
                    if (clickedPiece.getOwned()) {
                        setController(clickedPiece);
                    }
                }
            } else if (selectedPiece != null) {
                submitMove(selectedPiece, square);
            }
        }
        return false;
    }

    /**
     * Starts a press only when no press or scroll drag is active, and returns true to claim the
     * touch.
     */
    public boolean onSquareTouchDown(PieceSlot square, float x, float y) {
        if (inputDisabled || locked || pressed || dragging) {
            return false;
        } else {
            pressed = true;

            pressX = x;
            pressY = y;
            startX = square.getAbsoluteX();
            startY = square.getAbsoluteY();
            setHoveredSquare(square);

            return true;
        }
    }

    /**
     * x and y are relative to the pressed square, so the offset from the press point added to the
     * square's absolute start gives the point tested by findSquareAt.
     */
    public void onSquareDrag(PieceSlot square, float x, float y) {
        PieceSlot overSquare = findSquareAt(startX + x - pressX, startY + y - pressY);
        setHoveredSquare(overSquare);
    }

    /**
     * A release off the board keeps the pressed square hovered, and the press ends either way.
     */
    public void onSquareTouchUp(PieceSlot square, float x, float y) {
        PieceSlot overSquare = findSquareAt(startX + x - pressX, startY + y - pressY);
        if (overSquare != null) {
            setHoveredSquare(overSquare);
        } else {
            setHoveredSquare(square);
        }

        pressed = false;
    }

    /**
     * Subtracts the grid origin and divides by the cell size; for example, with cells 60 wide an
     * offset of 130 gives column 2, or 6 when flipped. Points outside the grid return null.
     */
    private PieceSlot findSquareAt(float x, float y) {
        x -= originX;
        y -= originY;
        if (x < 0 || y < 0 || x >= boardWidth || y >= boardHeight) {
            return null;
        }

        int row = (int) (y / cellHeight);
        int col = (int) (x / cellWidth);
        if (flipped) {
            row = 9 - row;
            col = 8 - col;
        }
        return squares[row][col];
    }

    public void setHoveredSquare(PieceSlot square) {
        if (square != hoveredSquare) {
            if (hoveredSquare != null) hoveredSquare.setSuggestVisible(false);
            hoveredSquare = square;
            if (hoveredSquare != null) {
                hoveredSquare.setSuggestVisible(true);
                SoundPlayer.play("sound/chess_right_select.mp3");
            }
        }
    }


    public void setGiveUpVisible(boolean visible) {
        if (giveUpButton != null) giveUpButton.setVisible(visible);
    }

    /**
     * Centers image on the origin in whole pixels, and an even size shifts it one pixel; for
     * example, width 52 gives x -25 and width 53 gives -26.
     */
    public void centerImage(Image image) {
        int halfW = (int) image.getWidth() / 2;
        int halfH = (int) image.getHeight() / 2;
        int w = (int) image.getWidth();
        int h = (int) image.getHeight();
        int needLeftShift = w % 2 == 0 ? 1 : 0;
        int needUpShift = h % 2 == 0 ? 1 : 0;
        image.setPosition(-halfW + needLeftShift, -halfH + needUpShift);
    }

    /**
     * Centers the board image in the layout and derives the cell size from its width minus both
     * paddings over 8 gaps, so a 528-wide image with padding 24 gives 60. cellHeight is set equal
     * to cellWidth, so cells are square.
     */
    private void createBoardImage() {
        boardImage = resources.createImage("banco_bkg");
        boardImage.setPosition(
                (int) (getLayout().getWidth() / 2 - boardImage.getWidth() / 2),
                (int) (getLayout().getHeight() / 2 - boardImage.getHeight() / 2));
        boardImage.setTouchable(null);

        cellWidth = Math.round((boardImage.getWidth() - paddingX * 2) / 8);
        cellHeight = cellWidth;

        addActor(boardImage);
    }

    /**
     * Default hover target for the scroll button when nothing is hovered: [2][7], or the mirrored
     * [7][1] when flipped.
     */
    protected PieceSlot getCannonSquare() {
        return !flipped ? squares[2][7] : squares[7][1];
    }
}
