package com.lanmera.ingame.table;

import com.e.b.a.a.b;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.game.table.core.TableSeat;
import com.lanmera.table.rules.HandRules;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.core.GameConfig;
import com.lanmera.util2.CardNames;
import com.lanmera.util2.SkillNames;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.text.PromptMessages;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Map;

public class Player extends TableSeat {

    /**
     * Parallel arrays filled by TableGame.markPlayersReady. buildStatusText reads both at the same
     * index.
     */
    public byte[] cardValues;
    public byte[] cardTypes;
    public boolean closed;
    public boolean selected;
    // number of cards
    private int remainingCards = 0;
    /**
     * True when the server passes the turn back to this seat right after it played. The next play
     * may then be any valid combination.
     */
    private boolean hasNewPlay;

    public Player(BaseBoard boardView) {
        super(boardView);
        hasNewPlay = false;
    }

    @Override
    public PlayerSeat createView() {
        return new PlayerScreen(this);
    }

    @Override
    public void resetTurnState() {
        super.resetTurnState();
        // free cache
        cardValues = null;
        cardTypes = null;
        // reset other properties
        closed = false;
        selected = false;
        hasNewPlay = false;
    }

    public TableGame getTableGame() {
        return (TableGame) getGame();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean mSelected) {
        selected = mSelected;
    }

    public int getRemainingCards() {
        return remainingCards;
    }

    public void setRemainingCards(int remainingCards) {
        this.remainingCards = remainingCards;
    }


    @Override
    public void onUnknownCommand(String command, b params) {
        super.onUnknownCommand(command, params);
        if ("cg".equalsIgnoreCase(command)) {
            readNewCardStatus(params);
        }
        if ("st".equalsIgnoreCase(command)) {
            handleSkip(params);
            getGame().onTurnChanged(params);
        }
    }

    public void readNewCardStatus(b params) {
        getTableGame().handleCellTimeout(params);
    }

    public void handleSkip(b params) {
        setSelected(true);
        showStatus(LocaleManager.getString(R.string.bo_luot));
    }

    @Override
    public void onGiveUp(b params) {
        CardPile p = CardPile.fromCodes(params.getBytes("c"));
        onCardsUpdated(p);
        // check if play again
        Byte sort = params.getByte("to");
        if (sort != null) {
            // seat still self, then play again
            if (isSameSeat(getGame().findCellById(sort))) {
                hasNewPlay = true;
            }
        }
        getGame().onTurnChanged(params);
        readNewCardStatus(params);
    }

    @Override
    public void onCardsUpdated(CardPile p) {
        super.onCardsUpdated(p);
        // update cards leave
        setRemainingCards(getRemainingCards() - p.size());
        // no cards left
        if (getRemainingCards() <= 0) {
            // passCount is shared by the table, so this player's finishing order becomes their
            // pending action.
            getTableGame().passCount++;
            setPendingAction(getTableGame().passCount);
            applyBonusResult((byte) 0, com.lanmera.util2.GameConfig.minPlayers[GameConfig.getInstance().getSelectedIndex()], getPendingAction());
        }
        // for new turn
        if (hasNewPlay) {
            hasNewPlay = false;
            ((TableGame) getGame()).resetRound();
        }
        // update cards type
        p.sortByTrump(getGame().getPendingPhase());
        // update cards rank
        HandRules.rankHand(p, getGame().getPendingPhase());
        onBalanceUpdated(p);
    }

    private void onBalanceUpdated(CardPile p) {
        getTableGame().getPlayedPile().getView().animate(false);
        CardPile h = null;
        if (!isCurrentSeat()) {
            if (getCards().size() > 0) {
                // take placeholder cards from the opponent's hand
                CardPile m = getCards().takeMiddle(p.size());
                h = getCards().removeMatching(m);
                // show the played cards on the taken placeholders
                if (p.size() == h.size()) {
                    for (int i = 0; i < h.size(); i++) {
                        Card a = p.get(i);
                        Card b = h.get(i);
                        b.getView().setDraggable(true);
                        b.setRankAndSuit(a.rank, a.suit);
                    }
                }
            } else {
                applyChipsMessage(p);
            }
        }
        // For the local seat the real played cards leave the hand.
        if (h == null) {
            h = getCards().removeMatching(p);
        }

        // move the previous played pile to the discard pile
        if (getTableGame().getPlayedPile().size() > 0) {
            CardPile w = getTableGame().getPlayedPile().removeMatching(getTableGame().getPlayedPile());
            getTableGame().getDiscardPile().replaceWith(w);
            getTableGame().getDiscardPile().getView().animate(true);
            getTableGame().getTableScreen().shiftPlayedPileDown();
        }
        getTableGame().getPlayedPile().replaceWith(h);

        // start played animation
        getCards().getView().animate(true);
        getTableGame().getPlayedPile().getView().animate(true);
    }


    @Override
    public void onTurn() {
        super.onTurn();
        // A skip by this seat, or this seat being the tertiary seat, clears the round unless this
        // seat earned a new play.
        if (isSelected() || isSameSeat(getGame().getTertiary())) {
            if (!hasNewPlay) {
                getTableGame().resetRound();
            }
            getTableGame().clearSelections();
        }
        if (isCurrentSeat()) {
            // State 1 means a pile must be beaten, which adds the pass button (402). State 2 is a
            // free lead without pass.
            if (!hasNewPlay && getTableGame().getPlayedPile().size() > 0) {
                setState((byte) 1);
            } else {
                setState((byte) 2);
            }
        }
    }

    @Override
    public void notifyRoundResult(byte actionId, byte winner, byte fx) {
        super.notifyRoundResult(actionId, winner, fx);
        if (closed) {
            ((PlayerScreen) getView()).setBonusIconVisible(true);
        }
        if ((actionId == 4 || actionId == 2) && fx == 1) {
            showValue(SkillNames.getTlmnWinTypeName(actionId), 5000L);
        }
        // player still holds the card (3, 0)
        if (actionId == 5 && fx != 1 && getCards().indexOf(Card.createIfValid((byte) 3, (byte) 0)) >= 0) {
            showValue(LocaleManager.getString(R.string.thoi_ba_bich), 5000L);
        }
        applyBonusResult(actionId, winner, fx);
        // notification
        showValue(buildStatusText(), 8000L);
    }

    @Override
    public void handleAction(int actionId) {
        super.handleAction(actionId);
        if (actionId == 402) {
            showPassMessage();
        }
    }

    @Override
    public void playCards() {
        CardPile h = selectValidCombo();
        if (h != null) {
            sendCards(h);
        } else {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        }
    }

    private CardPile selectValidCombo() {
        // if play again, can accept any card, else must be bigger
        CardPile p = HandRules.resolveHands(getCards()
                        .filterPlayable(),
                (hasNewPlay ? new CardPile() :
                        getTableGame().getPlayedPile()),
                getGame().getPendingPhase());
        if (p == null) {
            // An invalid selection is cleared so the user picks again.
            getCards().getView().deselectAll();
            showStatus(LocaleManager.getString(R.string.chon_bai_danh_khong_hop_le));
        }
        return p;
    }

    @Override
    public void sortCards() {
        refreshOnly();
        getCards().getView().deselectAll();
    }

    public void showPassMessage() {
        Dialogs.showAlertTimed(PromptMessages.formatPrompt((short) 8,
                        new Object[]{LocaleManager.getString(R.string.bo_luot)}),
                300);
    }

    public void handleSetValue(Map<String, Object> params) {
        // The "c" value must be present as a Boolean whenever this is the last seat, or unboxing
        // throws.
        if (isLastSeat() && ((Boolean) params.get("c"))) {
            sendSimpleRequest("st");
            setState((byte) -1);
        }
    }

    @Override
    public void toggleReadyState() {
        super.toggleReadyState();
        if (getState() == 1) {
            getGame().sendActions(new int[]{400, 401, 402});
        } else if (getState() == 2) {
            getGame().sendActions(new int[]{400, 401});
        }
    }

    @Override
    public void handleEvent(int eventCode, Map<String, Object> params) {
        super.handleEvent(eventCode, params);
        if (eventCode == 300) {
            handleSetValue(params);
        }
    }

    public String buildStatusText() {
        String text = "";
        // With cardValues {a, b} and cardTypes {1, 2}, this builds the prefix, then a line for a,
        // then "2 " plus b. cardTypes must be at least as long as cardValues.
        if (cardValues != null && cardValues.length > 0) {
            if (getTableGame().actionCode != 5) {
                text = LocaleManager.getString(R.string.thoi);
            }
            // convert to text
            for (int i = 0; i < cardValues.length; i++) {
                if (cardTypes[i] > 1) {
                    text += (int) cardTypes[i] + " ";
                }
                text += CardNames.getSpecialTypeName(cardValues[i]) + "\n";
            }
            // skip last chars
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

}
