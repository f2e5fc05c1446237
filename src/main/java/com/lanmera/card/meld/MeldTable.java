/*
 * Keeps one seat of a meld card game in step with incoming commands (rc, eat, down, hc,
 * user_leave) and player messages, updating the seat's hand, discard pile, eaten cards and laid
 * melds. It also turns local button actions and dialog events into outgoing requests. A turn moves
 * through numbered phases set with setPhase: toggleReadyState maps the current phase to the action
 * codes offered, and handleAction routes those codes back to the request methods. ChainSearch
 * supplies candidate line sets for laying down and arrangements for adding cards to table melds.
 * The candidate lists, their cursors and selectedCards are shared by the search, display and
 * validation methods.
 */
package com.lanmera.card.meld;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.game.table.core.TableSeat;
import com.lanmera.solver.chain.Arrangement;
import com.lanmera.solver.chain.ChainSearch;
import com.lanmera.solver.chain.Line;
import com.lanmera.solver.chain.LineSet;
import com.lanmera.solver.chain.Placement;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.game.table.core.SeatView;
import com.lanmera.util2.SkillNames;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.text.PromptMessages;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Map;

public class MeldTable extends TableSeat {

    /**
     * Phase values passed to setPhase; phases 4 and 5 are written as literals elsewhere. In
     * toggleReadyState, NO_ACTION matches no case, so the phase-specific actions are not offered
     * while a request is pending.
     */
    public final byte NO_ACTION = -1, PHASE_FIRST = 1, PHASE_SECOND = 2, PHASE_THIRD = 3;
    /**
     * Three meld slots for this seat, filled by index in onDownMeld. isHandEmpty treats the seat
     * as having laid nothing while all three slots are empty.
     */
    LineSet melds;
    ArrayList<LineSet> drawMelds; // choices for laying melds down
    ArrayList<Arrangement> takeMelds; // choices for adding cards to melds on the table
    CardPile discards = new CardPile(); // discard pile
    CardPile selectedCards = new CardPile(); // cards eaten from other players
    /**
     * Cursor for sortCards. It steps 2 to 0 to 1 and back to 2, so each sort press shows the next
     * grouping.
     */
    byte turnStep = 2;

    /**
     * drawMode records how many lay-down candidates findNextPlayer found (1 for several, 2 for one
     * or none with no eaten cards). meldMode does the same for add-on candidates. toggleReadyState
     * reads both in phases 3 and 4 to enable the cycle or warn button.
     */
    private byte drawMode = NO_ACTION, meldMode = NO_ACTION;
    /**
     * Positions in drawMelds and takeMelds of the candidate currently shown. They wrap to 0 in
     * onCycleSelection and are the entries sent by onDownRequest and onHangRequest.
     */
    private int discardIndex = 0, takeIndex = 0;

    public MeldTable(BaseBoard b) {
        super(b);
        melds = new LineSet();
        drawMelds = new ArrayList<>();
        takeMelds = new ArrayList<>();
        // Exactly three slots are created here. onDownMeld writes laid line i into slot i, so at
        // most three lines can be stored.
        melds.add(new Line());
        melds.add(new Line());
        melds.add(new Line());
    }

    @Override
    public SeatView createView() {
        return new PlayerSeat(this);
    }

    @Override
    public void resetTurnState() {
        // Clears this seat's piles and meld slots and returns turnStep to 2, so the first sort of
        // a round groups the best line set.
        super.resetTurnState();
        this.discards.clearCards();
        this.selectedCards.clearCards();
        for (Line e : melds) {
            e.clearCards();
        }
        drawMode = meldMode = NO_ACTION;
        turnStep = PHASE_SECOND;
    }

    public GameTable getRoom() {
        return (GameTable) getBoard();
    }

    @Override
    public void onPlayerMessage(com.e.b.a.a.b message) {
        // After the base handling, any hand card that equals an eaten card is marked selected
        // again, so eaten cards stay marked in the hand.
        super.onPlayerMessage(message);
        for (int i = 0; i < getHand().size(); i++) {
            Card card = getHand().getCardAt(i);
            for (int j = 0; j < this.selectedCards.size(); j++) {
                if (card.isSameCardAs(this.selectedCards.getCardAt(j))) {
                    card.setSelected(true);
                }
            }
        }
        if (isCurrentSeat()) {
            byte[] da = message.l("da");
            if (da != null) {
                // Only the current seat acts on the "da" values. The checks run in priority order,
                // 2 then 4 then 1 or 3: for values {1, 4} the hasFour branch wins and the seat
                // goes to phase 4 with add-on choices, not autoMeld.
                boolean hasTwo = false, hasFour = false, hasOneOrThree = false;
                for (int i = 0; i < da.length; i++) {
                    if (da[i] == 2) {
                        hasTwo = true;
                    } else if (da[i] == 4) {
                        hasFour = true;
                    } else if (da[i] == 1 || da[i] == 3) {
                        hasOneOrThree = true;
                    }
                }
                if (hasTwo) {
                    setPhase(PHASE_FIRST);
                } else if (hasFour) {
                    setPhase((byte) 4);
                    prepareTakeChoices(true);
                } else if (hasOneOrThree) {
                    autoMeld();
                }
            }
        }
    }

    @Override
    public void onTurn() {
        super.onTurn();
        if (isMyTurn()) {
            // With more cards than applyBoardSize, the seat either sends a full meld at once when
            // canMeld accepts the best set, or goes to phase 1. Otherwise it goes to phase 2.
            if (getHand().size() > getRoom().applyBoardSize()) {
                LineSet bestSet = bestLineSet(getHand());

                if (canMeld(bestSet)) {
                    sendMeld(bestSet);
                } else {
                    setPhase((byte) 1);
                }
            } else {
                setPhase((byte) 2);
            }
        }
    }

    @Override
    public void onCardsUpdated(CardPile b) {
        super.onCardsUpdated(b);

        // For other seats the played cards arrive while their hand is face down. syncHand first
        // gives the face-down cards those faces, so removeMatching below has matching cards to
        // take out.
        if (!isMyTurn()) {
            getHand().getView().relayout();
            syncHand(b);
        }

        // The first removed card becomes the room's lastDiscard, the card canEatCard tests
        // against, and joins this seat's discard pile.
        Card card = getHand().removeMatching(b).getFirst();
        getRoom().lastDiscard = card;
        discards.append(card);

        if (isMyTurn()) {
            getHand().getView().beginBatch();
            // Once this seat's fourth discard lands on its own turn, the add-on hints on the table
            // melds are hidden.
            if (discards.size() == 4) {
                getRoom().hideMeldHints();
            }
        }
        discards.getView().refresh(true);
        getHand().getView().refresh(true);
    }

    @Override
    public void onUnknownCommand(String command, com.e.b.a.a.b message) {
        super.onUnknownCommand(command, message);
        if ("rc".equalsIgnoreCase(command)) {
            onRcRequest(message);
        } else if ("eat".equalsIgnoreCase(command)) {
            onEatCard(message);
        } else if ("down".equalsIgnoreCase(command)) {
            onDownMeld(message);
        } else if ("hc".equalsIgnoreCase(command)) {
            onHangCard(message);
        } else if ("user_leave".equalsIgnoreCase(command)) {
            onUserLeave();
        }
    }

    /**
     * A drawn card is built face up from code "c" only for this seat. Other seats get a blank
     * Card. alignTo starts it at the deck card face down; the one-shot Action, which returns true
     * so it runs once, flips it open.
     */
    public void onRcRequest(com.e.b.a.a.b message) {
        com.lanmera.core.ui.widget.card.Card card;
        if (isMyTurn()) {
            card = new com.lanmera.core.ui.widget.card.Card(Card.fromCode(message.e("c").byteValue()));
            card.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    card.flip(true, 0.2f);
                    return true;
                }
            });
        } else {
            card = new com.lanmera.core.ui.widget.card.Card(new Card());
            getHand().getView().runAfter(new Runnable() {
                @Override
                public void run() {
                    getHand().getView().relayout();
                }
            });
        }
        getHand().append(card.getData());
        alignTo(card);
        // When the room's pile count reaches 15, clearTablePile is called.
        if (getRoom().getDiscardCount() == 15) {
            getRoom().clearTablePile();
        }
        // autoMeld is deferred with runAfter until the hand view has settled, because it
        // highlights cards in that view.
        if (isMyTurn()) {
            getHand().getView().runAfter(new Runnable() {
                @Override
                public void run() {
                    autoMeld();
                }
            });
        }
        getHand().getView().refresh(true);
        SoundPlayer.play("sound/giveup.mp3");

    }

    /** Other seats' face-down cards take the faces of the given cards and are turned up. */
    private void syncHand(CardPile cards) {
        // j only advances on a face-down card (code -1), so the faces are used in order on those
        // cards alone. Example: hand [-1, 5, -1] with cards [a, b] turns the first and third cards
        // into a and b. Both indexes stop at the shorter list.
        int j = 0;
        for (int i = 0; i < getHand().size() && j < cards.size(); i++) {
            Card card = getHand().getCardAt(i);
            if (card.getCode() == -1) {
                card.setRankAndSuit(cards.getCardAt(j).rank, cards.getCardAt(j).suit);
                card.getView().setFaceUp(true);
                j++;
            }
        }
    }

    private void alignTo(com.lanmera.core.ui.widget.card.Card card) {
        // Copies the rotation, scale and screen position of the action menu's deck card, so the
        // new card appears to leave the deck.
        com.lanmera.core.ui.widget.card.Card discard = getRoom().getActionMenu().getDeckCard();
        card.setRotation(discard.getRotation());
        card.setScale(discard.getScaleX());
        card.setFaceUp(false);
        card.setAbsolutePosition(discard.getAbsoluteX(), discard.getAbsoluteY());
    }

    public void onEatCard(com.e.b.a.a.b message) {
        // The discard count is read before anything changes. When it was 3, the knock control on
        // this seat's view is shown.
        int size = this.discards.size();
        Card card = Card.fromCode(message.e("c").byteValue());
        // The eaten card is taken out of the discards of the room's tertiary seat. Nothing happens
        // if that seat is null.
        MeldTable oldTable = (MeldTable) getRoom().getTertiary();
        if (oldTable != null) {
            card = oldTable.discards.removeCard(card);
            getRoom().redrawBoard();
            // Only this seat's own hand gets the card. Every seat records it in selectedCards,
            // which canDiscard, canEatCard and canDownMeld check against.
            if (isMyTurn()) {
                getHand().getView().beginBatch();
                getHand().append(card);
            }
            this.selectedCards.append(card);
            card.setSelected(true);
            if (size == 3) {
                ((PlayerSeat) getView()).setKnockVisible(true);
            }
            if (isMyTurn()) {
                getHand().getView().runAfter(new Runnable() {
                    @Override
                    public void run() {
                        autoMeld();
                    }
                });
                getHand().getView().refresh(true);
            } else {
                this.selectedCards.getView().refresh(true);
            }
            SoundPlayer.play("sound/giveup.mp3");
        }
    }

    public void onDownMeld(com.e.b.a.a.b message) {
        byte[] nc = message.l("nc");
        byte[] c = message.l("c");
        LineSet set = new LineSet();
        int idx = 0;
        for (int i = 0; i < nc.length; i++) {
            Line line = new Line();
            for (int j = 0; j < nc[i]; j++) {
                line.append(Card.fromCode(c[idx + j]));
            }
            idx += nc[i];
            line.setTag(getSeatIndex());
            line.setKind((byte) 2);
            set.addLine(line);
        }
        // Once the lines are down the eaten cards no longer need to be tracked.
        this.selectedCards.clearCards();

        if (!isMyTurn()) {
            this.syncHand(set.toBoard());
        } else {
            getHand().getView().endBatch();
        }

        // Each line's cards are removed from the hand into meld slot i, tagged with the owning
        // seat, and also added to the room's shared tableMelds. onHangCard and prepareTakeChoices
        // work on tableMelds.
        for (int i = 0; i < set.size(); i++) {
            Line line = set.getLine(i);
            CardPile discards = getHand().removeMatching(line);
            Line melded = this.melds.getLine(i);
            melded.replaceWith(discards);
            melded.setTag(line.getTag());
            melded.getView().refresh(true);
            getRoom().tableMelds.addLine(melded);
        }

        // After laying down, this seat moves to phase 4 to look for cards it can add to table
        // melds, once the hand view is done.
        if (isMyTurn()) {
            getHand().getView().runAfter(new Runnable() {
                @Override
                public void run() {
                    setPhase((byte) 4);
                    prepareTakeChoices(true);
                }
            });
        }
        getHand().getView().refresh(true);
        SoundPlayer.play("sound/giveup.mp3");
    }

    public void onHangCard(com.e.b.a.a.b message) {
        // "nc" and "c" describe the target table lines in the same layout as onDownMeld. Each
        // target is located in tableMelds by content. "jc" holds the added card codes, and "i"
        // gives for each added card the position of its target in set.
        byte[] nc = message.l("nc");
        byte[] c = message.l("c");
        byte[] jc = message.l("jc");
        byte[] i = message.l("i");
        message.l("pl");
        LineSet set = new LineSet();
        int idx = 0;
        for (int j = 0; j < nc.length; j++) {
            Line line = new Line();
            for (int k = 0; k < nc[j]; k++) {
                line.append(Card.fromCode(c[idx + k]));
            }
            line.setKind((byte) 2);
            idx += nc[j];
            // set collects the live table lines, not the rebuilt copies, so tryExtend below
            // changes the melds already shown.
            int index = getRoom().tableMelds.indexOfLine(line);
            Line source = getRoom().tableMelds.getLine(index);
            set.addLine(source);
        }
        CardPile extras = CardPile.fromCodes(jc);
        if (!isMyTurn()) {
            this.syncHand(extras);
        }
        // Example: jc {x} with i {0} removes card x from the hand and extends the first target
        // line with it.
        CardPile discard = getHand().removeMatching(extras);
        for (int j = 0; j < discard.size(); j++) {
            Card card = discard.getCardAt(j);
            set.getLine(i[j]).tryExtend(card);
        }
        for (Line e : set) {
            e.getView().refresh(true);
        }
        getHand().getView().refresh(true);
        // After adding cards, this seat goes to phase 1.
        if (isMyTurn()) {
            setPhase((byte) 1);
        }
        SoundPlayer.play("sound/giveup.mp3");
    }

    public void onUserLeave() {
        // A seat leaving can change which table melds are available, so add-on choices are rebuilt
        // while in phase 4.
        if (getPhase() == 4) {
            prepareTakeChoices(true);
        }
    }

    /**
     * Tries, in order: a full meld of the whole hand through canMeld. Then, with three discards,
     * phase 3 and lay-down search. Then, when the best set leaves exactly one hand card uncovered,
     * it is stored as pendingMeld and shown in phase 5. Otherwise it falls to phase 1. turnStep is
     * reset only on the last two paths.
     */
    final void autoMeld() {
        LineSet bestSet = bestLineSet(getHand());

        if (canMeld(bestSet)) {
            sendMeld(bestSet);
        } else {
            if (discards.size() == 3) {
                setPhase(PHASE_THIRD);
                findNextPlayer(true);
            } else {
                CardPile board = bestSet.toBoard();
                // Example: with a 10-card hand and a best set covering 9 cards, the set is pending
                // and its cards are highlighted, leaving one card for doSteal to pick.
                if (bestSet.size() > 0 && board.size() == getHand().size() - 1) {
                    pendingMeld = bestSet;
                    for (Card c : board) {
                        c.getView().setSelected(true);
                    }
                    setPhase((byte) 5);
                } else {
                    setPhase((byte) 1);
                }

                resetStep();
            }
        }
    }

    /**
     * preDiscard searches the whole hand. Otherwise only the cards from filterPlayable are
     * searched, as on a timeout in phase 3.
     */
    private void findNextPlayer(boolean preDiscard) {
        CardPile play = new CardPile();
        if (preDiscard) {
            play = new CardPile(getHand());
        } else {
            play = getHand().filterPlayable();
        }
        getHand().getView().endBatch();
        drawMelds = ChainSearch.findLineSets(play);
        // With no lay-down candidates, a pre-discard search moves on to phase 4 and add-on
        // choices. A timed search only updates the buttons.
        if (drawMelds.isEmpty()) {
            if (preDiscard) {
                setPhase((byte) 4);
                prepareTakeChoices(preDiscard);
            } else {
                if (selectedCards.isEmpty()) {
                    drawMode = 2;
                }
                toggleReadyState();
            }
        } else {
            if (drawMelds.size() > 1) {
                drawMode = 1;
                toggleReadyState();
            } else {
                if (selectedCards.isEmpty()) {
                    drawMode = 2;
                } else {
                    drawMode = -1;
                }
                toggleReadyState();
            }
            // The first candidate is shown automatically on a pre-discard search, or when it
            // covers every searched card.
            if (preDiscard || drawMelds.get(0).toBoard().size() == play.size()) {
                discardIndex = 0;
                showDrawMeld(discardIndex);
            }
        }
    }

    /**
     * prefill searches the whole hand against the room's table melds; otherwise only cards from
     * filterPlayable are searched. Arrangements with no placements are dropped before counting.
     */
    private void prepareTakeChoices(boolean prefill) {
        CardPile play;
        if (prefill) {
            play = new CardPile(getHand());
        } else {
            play = getHand().filterPlayable();
        }
        getRoom().hideMeldHints();
        takeMelds = ChainSearch.findArrangements(LineSet.copyOf(getRoom().tableMelds), play);
        Arrangement.removeEmpty(takeMelds);
        // With no arrangements, a prefill search goes straight to phase 1. A seat that has laid no
        // melds, per isHandEmpty, also goes to phase 1.
        if (takeMelds.isEmpty()) {
            if (prefill) {
                setPhase(PHASE_FIRST);
            } else {
                meldMode = 2;
                toggleReadyState();
            }
        } else if (isHandEmpty()) {
            setPhase((byte) 1);
        } else {
            if (takeMelds.size() > 1) {
                meldMode = 1;
                toggleReadyState();
            } else {
                meldMode = 2;
                toggleReadyState();
            }
            // Like findNextPlayer, the first arrangement is shown on prefill or when it places
            // every searched card.
            if (prefill || takeMelds.get(0).size() == play.size()) {
                takeIndex = 0;
                showTakeMeld(takeIndex);
            }
        }
    }

    private void showDrawMeld(int index) {
        getHand().getView().beginBatch();
        getHand().getView().endBatch();
        if (drawMelds.isEmpty() && index >= drawMelds.size()) {
            return;
        }
        LineSet set = drawMelds.get(index);
        // Each card of the chosen set is highlighted, and its position is set to the index of its
        // line within the set.
        for (int j = 0; j < set.size(); j++) {
            Line line = set.getLine(j);
            for (int k = 0; k < line.size(); k++) {
                Card card = line.getCardAt(k);
                card.setPosition(j);
                card.getView().setSelected(true);
            }
        }

    }

    private void showTakeMeld(int index) {
        if (takeMelds.isEmpty() && index >= takeMelds.size()) {
            return;
        }
        getHand().getView().beginBatch();
        getRoom().hideMeldHints();
        Arrangement v = takeMelds.get(index);
        // Each placement highlights the hand card to add and shows a hint on the table line it
        // would join.
        for (int i = 0; i < v.size(); i++) {
            Placement moved = v.getPlacement(i);
            moved.getTile().getView().setSelected(true);
            getRoom().tableMelds.getLine(moved.getIndex()).getView().showHint();
        }
    }

    private boolean canMeld(LineSet bestSet) {
        // Example: a 10-card hand with at most 2 eaten cards whose best set covers all 10 cards
        // returns true. Any other hand size returns false.
        return (getHand().size() == 10 && selectedCards.size() <= 2) && (bestSet.toBoard().size() == getHand().size());
    }

    private LineSet bestLineSet(CardPile hand) {
        // Uses the first set from findLineSets, or an empty LineSet when there is none, so callers
        // never get null.
        ArrayList<LineSet> sets = ChainSearch.findLineSets(hand);
        LineSet set = new LineSet();
        if (!sets.isEmpty()) {
            set = sets.get(0);
        }
        return set;
    }

    public void sendMeld(LineSet bestSet) {
        com.e.b.a.a.f writer = new com.e.b.a.a.f();
        // Line lengths plus flat card codes, the same layout onDownMeld decodes; the request name
        // here is "pu".
        byte[] blines = bestSet.lineLengths();
        byte[] cards = bestSet.toBoard().toCodes();
        writer.a("nc", blines);
        writer.a("c", cards);
        sendRequest("pu", writer);
        setPhase(NO_ACTION);
    }

    private void resetStep() {
        turnStep = 2;
    }

    private void advanceStep() {
        // Cycles 0, 1, 2, 0: from 2 the increment reaches 3 and wraps to 0.
        turnStep++;
        if (turnStep == 3) {
            turnStep = 0;
        }
    }

    public CardPile getDiscardPile() {
        return discards;
    }

    @Override
    public void handleAction(int actionCode) {
        super.handleAction(actionCode);
        // Maps the codes offered by toggleReadyState to handlers: 511 eat, 516 draw, 512 lay down,
        // 515 add on, 513/517 warn prompt, 514/518 cycle candidates, 519 send pendingMeld, 520
        // pick the leftover card.
        if (511 == actionCode) {
            onEatRequest();
        } else if (516 == actionCode) {
            onRcRequest();
        } else if (512 == actionCode) {
            onDownRequest();
        } else if (515 == actionCode) {
            onHangRequest();
        } else if (513 == actionCode) {
            onWarnPrompt();
        } else if (517 == actionCode) {
            onWarnPrompt();
        } else if (514 == actionCode) {
            onCycleSelection();
        } else if (518 == actionCode) {
            onCycleSelection();
        } else if (519 == actionCode) {
            doPendingMeld();
        } else if (520 == actionCode) {
            doSteal();
        }
    }

    private void doSteal() {
        getHand().getView().beginBatch();
        // Works on a copy so the real hand is unchanged. Removing pendingMeld's cards leaves the
        // cards outside it, and a single leftover is preselected for discarding in phase 1.
        CardPile hand = new CardPile(getHand());
        hand.removeMatching(pendingMeld.toBoard());
        if (hand.size() == 1) {
            hand.getCardAt(0).getView().setSelected(true);
        }
        setPhase(PHASE_FIRST);
    }

    private LineSet pendingMeld;

    private void doPendingMeld() {
        if (pendingMeld != null) {
            sendMeld(pendingMeld);
        }
    }

    @Override
    public void onRoundStart() {
        super.onRoundStart();
        if (isMyTurn() && isCurrentSeat()) {
            // auto discard when only one card is selected
            if (getRoom().isPhaseNotStart() && getPhase() == PHASE_FIRST && getHand().size() == 10
                    && getHand().filterPlayable().size() == 1) {
                playCards();
            }
        }
    }

    @Override
    public void playCards() {
        // A discard goes through only when canDiscard accepts the current pick; otherwise an error
        // sound plays.
        if (!canDiscard(getHand().filterPlayable())) {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        } else {
            super.playCards();
        }
    }

    public void onEatRequest() {
        // On success the seat drops to NO_ACTION until the eat command arrives and onEatCard runs.
        if (!canEatCard(getRoom().lastDiscard)) {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        } else {
            sendSimpleRequest("eat");
            setPhase(NO_ACTION);
        }
    }

    public void onRcRequest() {
        sendSimpleRequest("rc");
        setPhase(NO_ACTION);
    }

    public void onWarnPrompt() {
        // The prompt's event code matches the current phase: 511 from phase 3 reaches
        // onConfirmEat, and 512 from phase 4 reaches onConfirmDown through handleEvent.
        if (getPhase() == 3) {// bo ha
            Dialogs.showAlertTimed(PromptMessages.formatPrompt((short) 8, new Object[]{LocaleManager.getString3(R.string.bo_ha)}),
                    511);

        } else if (getPhase() == 4) {// bo gui
            Dialogs.showAlertTimed(PromptMessages.formatPrompt((short) 8, new Object[]{LocaleManager.getString3(R.string.bo_gui)}),
                    512);
        }
    }

    public void onDownRequest() {
        if (!canDownMeld()) {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        } else {
            // Sends the candidate currently shown, picked by discardIndex, in the "nc"/"c" layout.
            LineSet set = drawMelds.get(discardIndex);
            com.e.b.a.a.f writer = new com.e.b.a.a.f();
            byte[] lineSizes = set.lineLengths();
            byte[] cards = set.toBoard().toCodes();
            writer.a("nc", lineSizes);
            writer.a("c", cards);
            sendRequest("down", writer);
            setPhase(NO_ACTION);
        }
    }

    public void onHangRequest() {
        if (!canHangMeld()) {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        } else {
            // Sends the shown arrangement in full. The target lines are rebuilt with the new
            // cards; "jc" lists the added card codes, "i" the position of each card's target in
            // those lines, and "pl" each line's owner tag.
            Arrangement v = takeMelds.get(takeIndex);
            com.e.b.a.a.f writer = new com.e.b.a.a.f();
            LineSet lines = v.toLines(getRoom().tableMelds);
            byte[] jc = new byte[v.size()];
            byte[] index = new byte[v.size()];
            for (int i = 0; i < v.size(); i++) {
                Placement moved = v.getPlacement(i);
                Line line = getRoom().tableMelds.getLine(moved.getIndex());
                jc[i] = moved.getTile().getCode();
                index[i] = (byte) lines.indexOfLine(line);
            }
            byte[] nc = lines.lineLengths();
            byte[] cc = lines.toBoard().toCodes();
            byte[] pl = new byte[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                pl[i] = (byte) lines.getLine(i).getTag();
            }
            writer.a("nc", nc);
            writer.a("c", cc);
            writer.a("jc", jc);
            writer.a("i", index);
            writer.a("pl", pl);
            sendRequest("hc", writer);
            getRoom().hideMeldHints();
            setPhase(NO_ACTION);
        }
    }

    public void onCycleSelection() {
        // Phase 3 cycles lay-down candidates and phase 4 cycles add-on arrangements, wrapping to 0
        // past the last one.
        if (getPhase() == 3) {
            discardIndex++;
            if (discardIndex >= drawMelds.size()) {
                discardIndex = 0;
            }
            showDrawMeld(discardIndex);
        } else if (getPhase() == 4) {
            takeIndex++;
            if (takeIndex >= takeMelds.size()) {
                takeIndex = 0;
            }
            showTakeMeld(takeIndex);
        }
    }

    @Override
    public void toggleReadyState() {
        super.toggleReadyState();
        // Phase 5 offers send/skip codes for pendingMeld, phase 2 draw or eat, phase 3 lay down,
        // phase 4 add on. The cycle button is enabled only when several candidates exist, and the
        // warn button in phase 3 only when drawMode is 2.
        switch (getPhase()) {
            case 5:
                getBoard().sendActions(new int[]{519, 401, 520});
                break;
            case PHASE_FIRST:
                getBoard().sendActions(new int[]{401, 400});
                break;
            case PHASE_SECOND:
                getBoard().sendActions(new int[]{516, 401, 511});
                break;
            case PHASE_THIRD:
                getBoard().sendActions(new int[]{512, 401});
                if (drawMode == 1) {
                    getBoard().setActionEnabled(514, true);
                } else if (drawMode == PHASE_SECOND) {
                    getBoard().setActionEnabled(513, true);
                }
                break;
            case 4:
                getBoard().sendActions(new int[]{515, 517});
                if (meldMode == 1) {
                    getBoard().setActionEnabled(518, true);
                }
                break;

        }
    }

    @Override
    public void handleEvent(int eventType, Map<String, Object> eventData) {
        super.handleEvent(eventType, eventData);
        if (eventType == 511) {
            onConfirmEat(eventData);
        } else if (eventType == 512) {
            onConfirmDown(eventData);
        } else if (eventType == 513) {
            onPlayerChoice(eventData);
        } else if (eventType == 1000) {
            // Event 1000 reruns the searches over only the cards from filterPlayable.
            onTimeoutDraw(eventData);
        }
    }

    private void onTimeoutDraw(Map<String, Object> eventData) {
        if (getPhase() == PHASE_THIRD) {
            findNextPlayer(false);
        } else if (getPhase() == 4) {
            prepareTakeChoices(false);
        }
    }

    private void onPlayerChoice(Map<String, Object> eventData) {

        if (getPhase() == PHASE_FIRST) {
            // Only in phase 1: "c" true sends the LineSet under "io" as a full meld. False
            // discards through the base class, bypassing canDiscard.
            boolean response = (Boolean) eventData.get("c");
            if (response) {
                LineSet onlineSet = (LineSet) eventData.get("io");
                sendMeld(onlineSet);
            } else {
                // continue the game flow
                super.playCards();
            }
        }
    }

    private void onConfirmEat(Map<String, Object> eventData) {
        // Confirming the phase-3 prompt skips laying down and moves to add-on choices over the
        // whole hand.
        if (getPhase() == PHASE_THIRD) {
            if ((Boolean) eventData.get("c")) {
                setPhase((byte) 4);

                getHand().getView().beginBatch();
                getHand().getView().endBatch();
                prepareTakeChoices(true);
            }
        }
    }

    private void onConfirmDown(Map<String, Object> eventData) {
        // Confirming the phase-4 prompt skips adding cards and moves to the discard phase.
        if (getPhase() == 4) {
            if ((Boolean) eventData.get("c")) {
                getRoom().hideMeldHints();
                // begin batch
                getHand().getView().beginBatch();
                setPhase(PHASE_FIRST);
            }
        }
    }

    public boolean canEatCard(Card lastDiscard) {
        boolean eat = false;
        if (getRoom().lastDiscard == null) {
            showWarning(LocaleManager.getString3(R.string.khong_the_an));
        } else {
            // Exactly two cards must be picked, neither already eaten. Together with the last
            // discard they must form a line, and the whole hand plus a selected copy of that
            // discard must pass canClearAll. Each failure shows its own warning and returns false.
            CardPile hand = getHand().filterPlayable();
            if (hand.size() == 2) {
                for (int j = 0; j < selectedCards.size(); j++) {
                    if (hand.indexOf((selectedCards.getCardAt(j))) != -1) {
                        showWarning(LocaleManager.getString3(R.string.chon_bai_an_khong_hop_le));
                        return eat;
                    }
                }
                hand.append(lastDiscard);
                if (!Line.isLine(hand)) {
                    showWarning(LocaleManager.getString3(R.string.khong_tao_thanh_phom_vui_long_chon_lai));
                    return eat;
                }
                CardPile clone = new CardPile(getHand());
                Card copy = Card.fromCode(lastDiscard.getCode());
                copy.setSelected(true);
                clone.append(copy);
                if (ChainSearch.canClearAll(clone)) {
                    eat = true;
                } else {
                    showWarning(LocaleManager.getString3(R.string.khong_the_an_vui_long_chon_lai));
                }
            } else {
                showWarning(LocaleManager.getString3(R.string.vui_long_nhac_2_quan_de_an));
            }
        }
        return eat;
    }

    @Override
    public void sortCards() {
        // 0 redraws as is. 1 also moves unmeldable cards to the end. 2 puts the best set's cards
        // first and unmeldable cards last. If no set exists, step 2 only redraws and jumps to step
        // 1 without advancing.
        switch (turnStep) {
            case 0:
                refreshOnly();
                advanceStep();
                break;
            case 1:
                refreshOnly();
                moveUnmeldable(getHand());
                advanceStep();
                break;
            case 2:
                ArrayList<LineSet> sets = ChainSearch.findLineSets(getHand());
                if (sets.size() > 0) {
                    CardPile board = sets.get(0).toBoard();
                    getHand().removeMatching(board);
                    moveUnmeldable(getHand());
                    getHand().insertAll(board, 0);
                    getHand().getView().refresh(false);
                    advanceStep();
                } else {
                    refreshOnly();
                    turnStep = 1;
                }
                break;
            default:
                break;
        }
    }

    public void moveUnmeldable(CardPile hand) {
        CardPile failed = new CardPile();
        int index = 0;
        // index only advances when a card stays, because removeAt shifts the next card into place.
        // Example: [A, B, C] with B next to nothing becomes [A, C, B]. The neighbor test runs
        // against the shrinking hand.
        while (index < hand.size()) {
            Card card = hand.getCardAt(index);
            if (!ChainSearch.isNeighborOfAny(card, hand)) {
                failed.append(card);
                hand.removeAt(index);
            } else {
                index++;
            }
        }
        hand.appendAll(failed);
        if (hand.getView() != null) {
            hand.getView().refresh(false);
        }
    }

    public boolean canDownMeld() {
        boolean down = false;
        // The first candidate must be at least as large as the picked cards, and every eaten card
        // must be among the picked cards.
        if (drawMelds.isEmpty() || drawMelds.get(0).toBoard().size() < getHand().filterPlayable().size()) {
            showWarning(LocaleManager.getString3(R.string.chon_bai_ha_khong_hop_le));
        } else {
            CardPile hand = getHand().filterPlayable();
            for (int j = 0; j < selectedCards.size(); j++) {
                if (hand.indexOf((selectedCards.getCardAt(j))) == -1) {
                    showWarning(LocaleManager.getString3(R.string.chon_bai_ha_khong_hop_le_khong_co_quan_an));
                    return down;
                }
            }
            down = true;
        }
        return down;
    }

    public boolean canHangMeld() {
        boolean hang = false;
        // The first arrangement must place at least as many cards as are picked.
        if (takeMelds.isEmpty() || takeMelds.get(0).size() < getHand().filterPlayable().size()) {
            showWarning(LocaleManager.getString3(R.string.chon_bai_gui_khong_hop_le));
        } else {
            hang = true;
        }
        return hang;
    }

    public boolean canDiscard(CardPile play) {
        boolean moveCard = false;
        // Exactly one card, not an eaten card, and the hand without it must still pass
        // canClearAll.
        if (play.size() == 1) {
            for (int j = 0; j < selectedCards.size(); j++) {
                if (play.indexOf((selectedCards.getCardAt(j))) != -1) {
                    showWarning(LocaleManager.getString3(R.string.khong_duoc_danh_quan_bai_da_an));
                    return moveCard;
                }
            }
            CardPile handAfter = new CardPile(getHand());
            handAfter.removeCard(play.getCardAt(0));
            if (!ChainSearch.canClearAll(handAfter)) {
                showWarning(LocaleManager.getString3(R.string.danh_bai_khong_hop_le));
            } else {
                moveCard = true;
            }
        } else {
            showWarning(LocaleManager.getString3(R.string.chon_1_quan_de_danh));
        }
        return moveCard;
    }

    // Result section
    @Override
    public void notifyRoundResult(byte roundType, byte payment, byte rank) {
        // For round type 2 the result is applied only for ranks 1 and 4. For type 0 the avatar
        // icon appears for a non-first seat that laid no melds, and the bonus is applied.
        if (roundType == 2) {
            if (rank == 1 || rank == 4) {
                applyRoundResult(roundType, payment, rank);
            }
        } else {
            applyRoundResult(roundType, payment, rank);
        }
        if (roundType == 0) {
            if (rank != 1 && isHandEmpty()) {
                ((PlayerSeat) getView()).setAvatarIconVisible(true);
            }
            applyBonusResult(roundType, payment, rank);
        }
        showValue(formatResult(roundType, payment, rank), 5000L);
    }

    @Override
    public String formatResult(byte roundType, byte payment, byte rank) {
        String info = "";
        // With a nonzero room actionCode, the winner shows the win-type name. Without one, a seat
        // that laid melds shows its hand-card ranks summed: ranks 3, 7 and 12 give 22.
        if (getRoom().actionCode != 0) {
            if (rank == 1) {
                info = SkillNames.getPhomWinTypeName(getRoom().actionCode);
            } else {
                info = super.formatResult(roundType, payment, rank);
            }
        } else {
            if (!isHandEmpty()) {
                CardPile pile = getHand();
                int v = 0;
                for (int i = 0; i < pile.size(); i++) {
                    v += pile.getCardAt(i).getRank();
                }
                info = LocaleManager.getString(R.string.diem, v);
            } else {
                info = super.formatResult(roundType, payment, rank);
            }
        }
        return info;
    }

    private boolean isHandEmpty() {
        // Tests the meld slots, not the hand: true while all three are empty.
        boolean empty = true;
        for (Line e : melds) {
            if (e.size() > 0) {
                empty = false;
                break;
            }
        }
        return empty;
    }
}
